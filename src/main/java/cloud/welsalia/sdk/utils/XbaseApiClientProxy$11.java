/*
 * Background job that asks the shared Oauth2Client to refresh its token and reports the outcome on
 * the proxy's handler thread. Success is reported as onSuccess(null) because no token is passed
 * on. Any ErrorException is logged and forwarded. If the client holder is null, nothing is
 * attempted and onError receives null.
 */
package cloud.welsalia.sdk.utils;

import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.Oauth2Client;
import cloud.welsalia.sdk.oauth.XbaseCallback;

public class XbaseApiClientProxy$11 implements Runnable {
    public final XbaseApiClientProxy proxy;
    public final XbaseCallback callback;

    public XbaseApiClientProxy$11(XbaseApiClientProxy proxy, XbaseCallback callback) {
        this.proxy = proxy;
        this.callback = callback;
    }

    @Override
    public void run() {
        Oauth2Client oauth2Client = Oauth2Client.Oauth2ClientHolder.instance;
        ErrorException exception = null;
        if (oauth2Client!=null) {
            try {
                oauth2Client.refreshToken(400);
                // Posting to the handler means the callback runs on its looper, not on the
                // executor thread running this job.
                proxy.handler.post(() -> notifySuccess(callback));
                // This return skips the error post below; without it a success would also produce
                // an error callback.
                return ;
            } catch (ErrorException e) {
                e.printStackTrace();
                exception = e;
                XbaseLog.e("XbaseApiClientProxy", "autoLogin ErrorException " + e.getError()+"; "+e.getErrorDescription());
            }
        }

        // The exception is copied into a final local so the lambda can capture it.
        final ErrorException error = exception;
        proxy.handler.post(() -> notifyError(callback, error));
    }

    public static void notifySuccess(XbaseCallback callback) {
        if (callback!=null) {
            callback.onSuccess(null);
        }
    }

    public static void notifyError(XbaseCallback callback, ErrorException exception) {
        if (callback!=null) {
            callback.onError(exception);
        }
    }
}
