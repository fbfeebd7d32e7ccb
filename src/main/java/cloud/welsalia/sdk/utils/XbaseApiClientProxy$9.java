/*
 * Background job that reads an access token from the shared Oauth2Client and delivers it, or the
 * failure, on the proxy's handler thread. getAccessTokenAsync schedules it on XbaseExecutors, so
 * the getAccessToken call runs off the caller's thread. A null client holder gives onError(null),
 * and both notify helpers skip a null callback.
 */
package cloud.welsalia.sdk.utils;

import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.Oauth2Client;
import cloud.welsalia.sdk.oauth.XbaseCallback;

public class XbaseApiClientProxy$9 implements Runnable {
    public final XbaseApiClientProxy proxy;
    public final XbaseCallback<String> callback;

    public XbaseApiClientProxy$9(XbaseApiClientProxy proxy, XbaseCallback<String> callback) {
        this.proxy = proxy;
        this.callback = callback;
    }

    @Override
    public void run() {
        Oauth2Client oauth2Client = Oauth2Client.Oauth2ClientHolder.instance;
        ErrorException exception = null;
        if (oauth2Client!=null) {
            try {
                String token = oauth2Client.getAccessToken();
                // Posting to the handler means the callback runs on its looper no matter which
                // executor thread ran this job.
                proxy.handler.post(() -> notifySuccess(callback, token));
                // This return keeps the error post below from also running after a success.
                return ;
            } catch (ErrorException e) {
                e.printStackTrace();
                exception = e;
                XbaseLog.e("XbaseApiClientProxy", "asynGetAccessToken ErrorException " + e.getError()+"; "+e.getErrorDescription());
            }
        }

        // The exception is copied into a final local so the lambda can capture it.
        final ErrorException error = exception;
        proxy.handler.post(() -> notifyError(callback, error));
    }

    public static void notifyError(XbaseCallback<String> callback, ErrorException exception) {
        if (callback!=null) {
            callback.onError(exception);
        }
    }

    public static void notifySuccess(XbaseCallback<String> callback, String token) {
        if (callback!=null) {
            callback.onSuccess(token);
        }
    }
}
