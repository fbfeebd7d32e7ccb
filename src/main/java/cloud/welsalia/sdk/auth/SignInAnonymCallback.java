/*
 * Reports success for the wrapped call only after revoking the current token, so the client ends
 * with no credentials; errors pass through unchanged.
 */
package cloud.welsalia.sdk.auth;

import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;

public class SignInAnonymCallback implements XbaseCallback<Void> {
    public final XbaseCallback<Void> callback;
    public final AuthApis authApis;

    public SignInAnonymCallback(AuthApis authApis, XbaseCallback<Void> callback) {
        this.authApis = authApis;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void data) {
        // Passes an empty hint and a null callback, so the revoke's own result is never reported.
        // revokeToken still clears the credentials and dispatches logout before this returns.
        authApis.revokeToken("", null);
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onError(ErrorException error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
