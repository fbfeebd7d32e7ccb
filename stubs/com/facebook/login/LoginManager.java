// Stand-in for the Facebook SDK (login): it signs no one in by itself. Its login screen is not
// here: a login starts an activity that nothing on this machine answers.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.internal.CallbackManagerImpl;

public class LoginManager {
    static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    private static LoginManager instance;

    /** Login behaviour, default audience, auth type, messenger page id, reset messenger state, target app. */
    public String loginBehavior = "NATIVE_WITH_FALLBACK";
    public String defaultAudience = "friends";
    public String authType = "rerequest";
    public String messengerPageId;
    public boolean resetMessengerState;
    public String loginTargetApp = "facebook";

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Whether the permission is a publish or manage one, which a read request may not ask for. */
    public static boolean isPublishPermission(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage")
                || "ads_management".equals(permission) || "create_event".equals(permission) || "rsvp_event".equals(permission));
    }

    /** Logs out. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** Starts the login screen for the request. */
    public void startLogin(ActivityStartActivityDelegate delegate, LoginClient.Request request) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putExtra("client_id", request.applicationId)
                .putExtra("nonce", request.nonce);
        delegate.activity.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    /** The login's answer: a token in the "access_token" extra logs in, anything else cancels. */
    boolean onActivityResult(int resultCode, Intent data, com.facebook.FacebookCallback<LoginResult> callback) {
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode != Activity.RESULT_OK || token == null) {
            callback.onCancel();
            return true;
        }
        long expiresIn = data.getLongExtra("expires_in", 3600L);
        AccessToken accessToken = new AccessToken(token, new java.util.Date(System.currentTimeMillis() + expiresIn * 1000L));
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
        return true;
    }

    /** Starts the login from an activity. */
    public static final class ActivityStartActivityDelegate {
        final Activity activity;

        public ActivityStartActivityDelegate(Activity activity) {
            this.activity = activity;
        }
    }
}
