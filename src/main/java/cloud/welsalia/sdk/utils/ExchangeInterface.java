package cloud.welsalia.sdk.utils;

import cloud.welsalia.sdk.oauth.ErrorException;

/**
 * Where the OAuth client reports its errors. Only the errors that end the session (no or
 * unusable credentials, a refused refresh token) reach the handler, which the API client proxy sets
 * to log the user out; other errors stay with the caller's callback.
 */
public class ExchangeInterface {

    public interface OnErrorHandler {
        void a(ErrorException exception);
    }

    public static volatile OnErrorHandler errorHandler;

    public static void report(ErrorException exception) {
        OnErrorHandler handler = errorHandler;
        if (exception == null || handler == null) {
            return;
        }
        String error = exception.getError();
        if ("unauthenticated".equals(error) || "invalid_grant".equals(error)) {
            handler.a(exception);
        }
    }
}
