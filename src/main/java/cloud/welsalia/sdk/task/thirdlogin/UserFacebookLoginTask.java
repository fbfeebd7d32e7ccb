/*
 * Runs a Facebook login in stages tracked by loginStep. A review result of 0 moves to step 1000,
 * which starts FacebookLoginActivity carrying this task's id. A token delivered to
 * onAccessTokenResult is stored and moves the task to step 1001, which signs in with the provider
 * token. Failures from review or mobile binding become an ErrorException whose name and
 * description come from XbaseErrorCode, falling back to the description that was passed in.
 */
package cloud.welsalia.sdk.task.thirdlogin;

import android.content.Intent;
import android.text.TextUtils;

import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.sdk.act.facebook.FacebookLoginActivity;
import cloud.welsalia.sdk.act.facebook.XbaseFacebookParam;
import cloud.welsalia.sdk.auth.model.ProviderTokenRequest;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.task.thirdlogin.bind.UserThirdLoginBindMobileCallBack;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.facebook.AccessToken;

public class UserFacebookLoginTask extends UserThirdLoginTask implements UserThirdLoginBindMobileCallBack {
    public XbaseFacebookParam facebookParam;

    public UserFacebookLoginTask(XbaseApiClientProxy proxy) {
        super(proxy);
    }

    @Override
    public void prepare() {

    }

    @Override
    public boolean execute() {
        if (loginStep == 1000) {
            Intent intent = new Intent(proxy.context, FacebookLoginActivity.class);
            intent.putExtra("fb_task_id", taskId);
            // Needed because proxy.context may not be an Activity; Android refuses to start an
            // activity from a non-Activity context without this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            proxy.context.startActivity(intent);
        }

        // loginStep becomes 1001 only in onAccessTokenResult, so each call to execute runs at most
        // one of the two steps.
        if (loginStep == 1001) {
            ProviderTokenRequest request = new ProviderTokenRequest();
            request.providerId = facebookParam.providerId;
            // accessToken must already be set, which onAccessTokenResult does before switching to
            // this step.
            request.providerAccessToken = accessToken.getToken();
            proxy.authApis.signInByProvider(request, new XbaseCallback<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    XbaseLog.d("UserFacebookLoginTask", "google login success");
                    complete(unused);
                }

                @Override
                public void onError(ErrorException exception) {
                    complete(exception);
                }
            });
        }
        return false;
    }

    public AccessToken accessToken;

    @Override
    public void onAccessTokenResult(int errorCode, AccessToken accessToken) {
        if (errorCode == 0) {
            // Stored before changing the step, because step 1001 reads it as soon as it runs.
            this.accessToken = accessToken;
            loginStep = 1001;
            goToStep(loginStep);
        } else {
            // A nonzero code from the login screen ends and removes the task with that code.
            fail(errorCode, true);
        }
    }

    @Override
    public void onReview(int errorCode, String errorDesc, String creditKey) {
        XbaseLog.d("UserFacebookLoginTask", "review panel result：" + errorCode + ":::" + errorDesc + ":::" + creditKey);
        if (errorCode == 0) {
            // The state is set back to doing before re-entering at step 1000.
            state = TASKSTATE.TS_DOING;
            goToStep(1000);
        } else {
            String errDescName = XbaseErrorCode.getNameByCode(errorCode);
            String errDesc = XbaseErrorCode.getErrorDesc(errorCode);
            // When XbaseErrorCode has no description for the code, the one passed in is used
            // instead.
            errDesc = TextUtils.isEmpty(errDesc) ? errorDesc : errDesc;
            ErrorException exception = new ErrorException(errorCode, errDescName, errDesc);
            complete(exception);
        }
    }

    @Override
    public String getThirdAppId() {
        // Returns "" until a token has arrived.
        return accessToken != null ? accessToken.getApplicationId() : "";
    }

    @Override
    public void onThirdLoginBindMobile(int errorCode, String errorDesc, String creditKey, String region, int count) {
        XbaseLog.d("UserFacebookLoginTask", "onThirdLoginBindMobile result：" + errorCode + ":::" + errorDesc + ":::" + region);
        if (errorCode == 0) {
            // The cast selects the Object overload, so success completes with a null result.
            complete((Object) null);
        } else {
            String errDescName = XbaseErrorCode.getNameByCode(errorCode);
            String errDesc = XbaseErrorCode.getErrorDesc(errorCode);
            errDesc = TextUtils.isEmpty(errDesc) ? errorDesc : errDesc;
            ErrorException exception = new ErrorException(errorCode, errDescName, errDesc);
            // Builds the same kind of exception as the review failure path above.
            complete(exception);
        }
    }
}
