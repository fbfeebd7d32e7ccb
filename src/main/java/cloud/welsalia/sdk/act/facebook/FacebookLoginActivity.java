/*
 * Runs a Facebook login for one pending third-party login task and reports the outcome back to
 * that task. onCreate reads the task id from the launching intent, builds a FacebookLoginManager,
 * registers mFacebookCallback and starts the login. The Facebook result comes in through
 * onActivityResult, and the manager routes it to the callback. Each callback branch hands an error
 * code and a token to the UserThirdLoginTask stored under mTaskId and closes the activity, and
 * onDestroy removes the callback registration.
 */
package cloud.welsalia.sdk.act.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.task.UserTask;
import cloud.welsalia.sdk.task.thirdlogin.UserThirdLoginTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class FacebookLoginActivity extends Activity {

    private final static String TAG = FacebookLoginActivity.class.getSimpleName();
    private FacebookLoginManager mFacebookLoginManager;
    private int mTaskId = 0;

    /**
     * Looks the task up by id at delivery time. If nothing is stored under mTaskId, or the entry
     * is not a UserThirdLoginTask, the result is dropped, but the activity still finishes so it
     * never stays open.
     */
    private void deliveryFacebookLoginResult(int errorCode, AccessToken data) {
        UserTask userTask = XbaseApiClientProxy.ApiClientHolder.instance.getTask(mTaskId);
        if (userTask != null && userTask instanceof UserThirdLoginTask) {
            UserThirdLoginTask task = (UserThirdLoginTask) userTask;
            task.onAccessTokenResult(errorCode, data);
        }
        finish();
    }

    /**
     * The manager registers this callback under the Login request code, so it fires only for
     * results forwarded through onActivityResult.
     */
    private FacebookCallback mFacebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            // Error code 0 marks success, and the token is taken straight from the LoginResult.
            deliveryFacebookLoginResult(0, loginResult.accessToken);
        }

        @Override
        public void onCancel() {
            // A cancel sends no token and 10002007, the same code GoogleLoginManager uses when the
            // user cancels.
            deliveryFacebookLoginResult(10002007, null);
        }

        @Override
        public void onError(FacebookException error) {
            error.printStackTrace();
            XbaseLog.d(TAG, "facebook login err:::" + error.getLocalizedMessage());
            // On an authorization error, the login manager logs out when
            // AccessToken.getCurrentAccessToken() is non-null, then reports failure.
            if (error instanceof FacebookAuthorizationException) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    mFacebookLoginManager.facebookLogout();
                }
            }
            // Every failure, whether or not it is an authorization error, ends with 10002006 and
            // no token.
            deliveryFacebookLoginResult(10002006, null);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The manager is null after onDestroy, or when onCreate stopped early on a bad task id, so
        // results that arrive then are ignored.
        if (mFacebookLoginManager != null) {
            mFacebookLoginManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTaskId = getIntent().getIntExtra("fb_task_id", 0);
        // A missing extra reads as 0, so any id that is zero or negative closes the activity
        // without starting a login or telling any task.
        if (mTaskId <= 0) {
            finish();
            return;
        }
        mFacebookLoginManager = new FacebookLoginManager();
        // The callback has to be registered before the login starts; otherwise the forwarded
        // result would find no entry for its request code.
        mFacebookLoginManager.registerFaceBookLoginCallback(mFacebookCallback);
        mFacebookLoginManager.fackbookLogin(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mFacebookLoginManager != null) {
            mFacebookLoginManager.unRegisterFaceBookLoginCallBack();
            mFacebookLoginManager = null;
        }
    }
}
