/*
 * Runs a Google login in stages tracked by loginStep. A review result of 0 moves to step 1000,
 * which starts GoogleLoginActivity carrying this task's id. An account delivered to onSignInResult
 * is stored and moves the task to step 1001, which exchanges the account's server auth code
 * through signInByProvider. Nonzero codes from review, sign-in or mobile binding end the task
 * through fail with removal.
 */
package cloud.welsalia.sdk.task.thirdlogin;

import android.content.Intent;

import cloud.welsalia.sdk.act.google.GoogleLoginActivity;
import cloud.welsalia.sdk.act.google.XbaseGoogleParam;
import cloud.welsalia.sdk.auth.model.ProviderTokenRequest;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.task.thirdlogin.bind.UserThirdLoginBindMobileCallBack;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class UserGoogleLoginTask extends UserThirdLoginTask implements UserThirdLoginBindMobileCallBack {
    public XbaseGoogleParam googleParam;

    public UserGoogleLoginTask(XbaseApiClientProxy proxy) {
        super(proxy);
    }

    @Override
    public void prepare() {

    }

    @Override
    public boolean execute() {
        if (loginStep == 1000) {
            // The intent is built with the shared holder instance's context but started from this
            // task's proxy.context.
            Intent intent = new Intent(XbaseApiClientProxy.ApiClientHolder.instance.context, GoogleLoginActivity.class);
            intent.putExtra("gg_task_id", taskId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 设置Flag
            proxy.context.startActivity(intent);
        }

        // loginStep becomes 1001 only in onSignInResult, so each call to execute runs at most one
        // of the two steps.
        if (loginStep == 1001) {
            ProviderTokenRequest request = new ProviderTokenRequest();
            request.providerId = googleParam.providerId;
            // Sends the server auth code as providerCode, not an access token as the Facebook task
            // does.
            request.providerCode = signInAccount.getServerAuthCode();
            proxy.authApis.signInByProvider(request, new XbaseCallback<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    XbaseLog.d("UserGoogleLoginTask", "google login success");
                    complete(unused);
                }

                @Override
                public void onError(ErrorException exception) {
                    // The error is logged with its text before it is passed on to complete.
                    XbaseLog.e("UserGoogleLoginTask", "google login error: " + exception.toString());
                    exception.printStackTrace();
                    complete(exception);
                }
            });
        }
        return false;
    }

    public GoogleSignInAccount signInAccount;
    @Override
    public void onSignInResult(int errorCode, GoogleSignInAccount account) {
        if (errorCode == 0) {
            // A code of 0 with no account still fails with 10002006, because step 1001 reads from
            // the account.
            if (account == null) {
                XbaseLog.e("UserGoogleLoginTask", "googleSignInAccount is empty");
                fail(10002006, true);
                return;
            }

            // Stored before changing the step, because step 1001 reads it as soon as it runs.
            this.signInAccount = account;
            loginStep = 1001;
            goToStep(loginStep);
        } else {
            fail(errorCode, true);
        }
    }

    @Override
    public void onReview(int errorCode, String errorDesc, String creditKey) {
        XbaseLog.d("UserGoogleLoginTask", "review panel result：" + errorCode + ":::" + errorDesc + ":::" + creditKey);
        if (errorCode == 0) {
            state = TASKSTATE.TS_DOING;
            goToStep(1000);
        } else {
            // Unlike the Facebook task, a review failure goes straight to fail with the raw code.
            fail(errorCode, true);
        }
    }

    @Override
    public String getThirdAppId() {
        // Returns the Google account id, or "" before sign-in has succeeded.
        return signInAccount != null ? signInAccount.getId() : "";
    }

    @Override
    public void onThirdLoginBindMobile(int errorCode, String errorDesc, String creditKey, String region, int count) {
        XbaseLog.d("UserGoogleLoginTask", "onThirdLoginBindMobile result：" + errorCode + ":::" + errorDesc + ":::" + region);
        // Only nonzero codes act here; a code of 0 leaves the task as it is.
        if (errorCode != 0) {
            fail(errorCode, true);
        }
    }
}
