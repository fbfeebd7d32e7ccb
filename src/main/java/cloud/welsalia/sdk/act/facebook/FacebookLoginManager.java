/*
 * Wraps the Facebook LoginManager singleton to start a read-permission login and to send its
 * result to one callback supplied by the caller. fackbookLogin logs out, builds a
 * LoginClient.Request by hand from the singleton's current settings plus public_profile, email and
 * openid, and starts it from the given activity. registerFaceBookLoginCallback stores the callback
 * in a CallbackManagerImpl, created on first use, under the Login request code. The activity's
 * results must be fed to onActivityResult so that manager can dispatch them, and
 * unRegisterFaceBookLoginCallBack removes the entry. The callback manager is the only state, so
 * each instance keeps its own registration.
 */
package cloud.welsalia.sdk.act.facebook;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultRegistryOwner;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginManager;
import com.facebook.login.j_2;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FacebookLoginManager {

    /**
     * Created on first use by getFaceBookCallbackManager. It is always a CallbackManagerImpl,
     * which the register and unregister methods check for.
     */
    private CallbackManager mCallbackManager;

    private CallbackManager getFaceBookCallbackManager() {
        if (mCallbackManager == null) {
            mCallbackManager = new CallbackManagerImpl();
        }
        return mCallbackManager;
    }

    public void fackbookLogin(Activity activity) {
        // Clearing the current session first makes every call a fresh login.
        facebookLogout();
        LoginManager loginManager = LoginManager.getInstance();
        // This is a fixed non-null list, so the null checks below always take the non-null branch.
        // Any permission that LoginManager.isPublishPermission flags aborts with FacebookException
        // before a request is built.
        Collection<String> permissions = Arrays.asList("public_profile", "email");
        // only read permissions are allowed in a read authorization request
        if (permissions != null) {
            for (String permission : permissions) {
                if (LoginManager.isPublishPermission(permission)) {
                    throw new FacebookException(String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization",
                            permission));
                }
            }
        }
        // A UUID string is 36 characters of hex digits and hyphens, so this nonce always passes
        // the check below.
        String nonce = UUID.randomUUID().toString();
        // the nonce must be non-empty and contain no spaces
        if (nonce.isEmpty() || nonce.indexOf(' ') >= 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        HashSet<String> permissionSet = permissions != null ? new HashSet<>(permissions) : new HashSet<>();
        // openid is always added, so the request asks for exactly three permissions:
        // public_profile, email and openid.
        permissionSet.add("openid");
        Set<String> requestPermissions = Collections.unmodifiableSet(permissionSet);
        boolean isResultRegistryOwner = activity instanceof ActivityResultRegistryOwner;
        // Login behavior, audience, auth type, target app and the Messenger settings are read from
        // the LoginManager singleton, so changes made to it elsewhere carry into this request. A
        // second, separate random UUID is passed next to the nonce.
        LoginClient.Request request = new LoginClient.Request(loginManager.loginBehavior, Collections.unmodifiableSet(new HashSet<>(requestPermissions)),
                loginManager.defaultAudience, loginManager.authType, FacebookSdk.getApplicationId(), UUID.randomUUID().toString(),
                loginManager.loginTargetApp, nonce);
        request.setRerequest(AccessToken.isCurrentAccessTokenActive());
        request.setMessengerPageId(loginManager.messengerPageId);
        request.setResetMessengerState(loginManager.resetMessengerState);
        request.setFamilyLogin(false);
        request.setShouldSkipAccountDeduplication(false);
        // The delegate launches the login from the given activity, so the result comes back to
        // that activity's onActivityResult, which must forward it here.
        loginManager.startLogin(new LoginManager.ActivityStartActivityDelegate(activity), request);
    }

    public void registerFaceBookLoginCallback(FacebookCallback callback) {
        CallbackManager callbackManager = getFaceBookCallbackManager();
        // A null callback is ignored without an error. Registering again replaces the earlier
        // callback, because the map is keyed only by the Login request code.
        if (callbackManager != null && callback != null) {
            LoginManager loginManager = LoginManager.getInstance();
            if (!(callbackManager instanceof CallbackManagerImpl)) {
                throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
            }
            CallbackManagerImpl callbackManagerImpl = (CallbackManagerImpl) callbackManager;
            int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
            // The stored entry wraps the LoginManager singleton and the caller's callback in a
            // j_2.
            callbackManagerImpl.callbacks.put(requestCode, new j_2(loginManager, callback));
        }
    }

    public void unRegisterFaceBookLoginCallBack() {
        CallbackManager callbackManager = getFaceBookCallbackManager();
        if (callbackManager != null) {
            LoginManager.getInstance();
            if (!(callbackManager instanceof CallbackManagerImpl)) {
                throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
            }
            CallbackManagerImpl callbackManagerImpl = (CallbackManagerImpl) callbackManager;
            int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
            // The key is boxed so that remove looks up by key, matching the key stored at
            // registration, rather than by position.
            callbackManagerImpl.callbacks.remove(Integer.valueOf(requestCode));
        }
    }

    private boolean isFaceBookLoginTokenValid() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token counts as valid only when one exists and has not expired.
        return accessToken != null && !accessToken.isExpired();
    }

    public void destroy() {
    }

    public void facebookLogout() {
        LoginManager.getInstance().logOut();
    }

    public AccessToken getFaceBookLoginToken() {
        if (isFaceBookLoginTokenValid()) {
            return AccessToken.getCurrentAccessToken();
        }
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to the callback manager whatever its request code, and the manager
        // picks the entry stored for that code.
        getFaceBookCallbackManager().onActivityResult(requestCode, resultCode, data);
    }
}
