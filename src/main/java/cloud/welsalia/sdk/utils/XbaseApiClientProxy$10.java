/*
 * Adapts a token callback into a credential callback. On success it writes the token and the
 * proxy's current user id into the given ProfileCred and hands that same object on. Errors pass
 * through unchanged, and a null outer callback turns both paths into no-ops.
 */
package cloud.welsalia.sdk.utils;

import cloud.welsalia.sdk.auth.model.ProfileCred;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;

public class XbaseApiClientProxy$10 implements XbaseCallback<String> {
    public final XbaseApiClientProxy proxy;
    public final ProfileCred cred;
    public final XbaseCallback callback;

    public XbaseApiClientProxy$10(XbaseApiClientProxy proxy, ProfileCred cred, XbaseCallback callback) {
        this.proxy = proxy;
        this.cred = cred;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String token) {
        // The caller's ProfileCred is changed in place before notifying, so the callback receives
        // the object it passed in, now filled.
        cred.accessToken = token;
        cred.userid = proxy.getUserId();

        if (callback!=null) {
            callback.onSuccess(cred);
        }
    }

    @Override
    public void onError(ErrorException exception) {
        if (callback!=null) {
            callback.onError(exception);
        }
    }
}
