/*
 * Adapts a short-URL exchange reply for a caller that wants only the URL string. On success it
 * passes data.url on; on error it logs the error and forwards it.
 */
package cloud.welsalia.sdk.auth;

import cloud.welsalia.sdk.auth.model.ExchangeShortUrlResponse;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;

public class ExchangeShortUrlCallback implements XbaseCallback<ExchangeShortUrlResponse> {

    /**
     * Raw XbaseCallback, so a String can be delivered through it; may be null.
     */
    public final XbaseCallback callback;

    public ExchangeShortUrlCallback(AuthApis authApis, XbaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(ExchangeShortUrlResponse data) {
        // Only the url field reaches the caller; the rest of the response is dropped.
        String url = data.url;
        if (callback != null) {
            callback.onSuccess(url);
        }
    }

    @Override
    public void onError(ErrorException error) {
        // Logged under the AuthApis tag before forwarding, even when callback is null.
        XbaseLog.e("AuthApis", "call dealScanUrl error: " + error.toString());
        if (callback != null) {
            callback.onError(error);
        }
    }
}
