/*
 * Runs a Google sign-in for one pending third-party login task and reports the result to that
 * task. onCreate reads the task id, then GoogleLoginManager starts the sign-in with this activity
 * as both the launcher and the callback. Activity results are forwarded to the manager, which
 * calls onGoogleLogin. The code and the account are then handed to the UserThirdLoginTask stored
 * under mTaskId before the activity finishes.
 */
package cloud.welsalia.sdk.act.google;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cloud.welsalia.sdk.act.BaseInvisibleActivity;
import cloud.welsalia.sdk.task.UserTask;
import cloud.welsalia.sdk.task.thirdlogin.UserThirdLoginTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GoogleLoginActivity extends BaseInvisibleActivity implements GoogleLoginManager.GoogleLoginCallback {

    private GoogleLoginManager mGoogleLoginManager;
    private int mTaskId = 0;

    /**
     * If no UserThirdLoginTask is stored under mTaskId the result is dropped, but the activity
     * still finishes.
     */
    private void deliveryGoogleLoginResult(int errorCode, GoogleSignInAccount accessToken) {
        UserTask userTask = XbaseApiClientProxy.ApiClientHolder.instance.getTask(mTaskId);
        if (userTask != null && userTask instanceof UserThirdLoginTask) {
            UserThirdLoginTask task = (UserThirdLoginTask) userTask;
            task.onSignInResult(errorCode, accessToken);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skipped when onCreate stopped on an invalid task id, or after onDestroy cleared the
        // manager.
        if (mGoogleLoginManager != null) {
            mGoogleLoginManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTaskId = getIntent().getIntExtra("gg_task_id", 0);
        // A missing extra reads as 0, so without a positive id the activity closes before any
        // sign-in starts.
        if (mTaskId <= 0) {
            finish();
            return;
        }
        mGoogleLoginManager = new GoogleLoginManager();
        mGoogleLoginManager.googleLogin(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGoogleLoginManager != null) {
            mGoogleLoginManager.destroy();
            mGoogleLoginManager = null;
        }
    }

    @Override
    public void onGoogleLogin(int error, GoogleSignInAccount GoogleSignAccount) {
        // error is 0 on success, 10002007 when the user cancels and 10002006 otherwise, as
        // GoogleLoginManager maps them.
        deliveryGoogleLoginResult(error, GoogleSignAccount);
    }
}
