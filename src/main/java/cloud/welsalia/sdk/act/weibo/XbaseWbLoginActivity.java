/*
 * Runs Weibo OAuth inside an invisible activity and hands the resulting access token to a waiting
 * UserThirdLoginTask. startSelf packs the app key, scope, redirect URL and task id into the
 * intent. onCreate reads them back, registers the app with an AuthInfo and starts authorisation
 * straight away. onActivityResult passes the returned result to the Weibo SDK. Each listener
 * outcome calls deliveryWbLoginResult, which finds the task by id, passes it a code and the token,
 * and finishes the activity.
 */
package cloud.welsalia.sdk.act.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cloud.welsalia.sdk.act.BaseInvisibleActivity;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.task.UserTask;
import cloud.welsalia.sdk.task.thirdlogin.UserThirdLoginTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

public class XbaseWbLoginActivity extends BaseInvisibleActivity {
    private static final String TAG = XbaseWbLoginActivity.class.getSimpleName();
    /**
     * These extra keys are shared by startSelf and onCreate, so a renamed key must change in both
     * places.
     */
    private static final String WB_LOGIN_TASK_ID = "wb_login_task_id";
    private static final String WB_LOGIN_APP_KEY = "wb_login_app_key";
    private static final String WB_LOGIN_SCOPE = "wb_login_scope";
    private static final String WB_LOGIN_REDIRECT_URL = "wb_login_redirect_url";

    /**
     * This stays null unless onComplete ran, so the error and cancel paths deliver a null token
     * with their nonzero code.
     */
    private String mWbToken;
    private int mTaskId;
    private IWBAPI mWBAPI;

    private void deliveryWbLoginResult(int errCode) {
        UserTask userLoginTask = XbaseApiClientProxy.ApiClientHolder.instance.getTask(mTaskId);
        // If no task exists for the id, or it is not a third-party login task, nothing is
        // reported, but the activity still finishes.
        if (userLoginTask != null && userLoginTask instanceof UserThirdLoginTask) {
            UserThirdLoginTask wbLoginTask = (UserThirdLoginTask) userLoginTask;
            wbLoginTask.onAuthCodeResult(errCode, mWbToken);
        }
        this.finish();
    }

    /**
     * 启动微博登录
     */
    private void startAuth() {
        mWBAPI.authorize(this, new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken token) {
                mWbToken = token.getAccessToken();
                XbaseLog.d(TAG, "weibo auth success");
                // A code of 0 marks success, and mWbToken was set just above.
                deliveryWbLoginResult(0);
            }

            @Override
            public void onError(UiError e) {
                XbaseLog.e(TAG, "weibo auth error: " + e.toString());
                // 授权失败
                deliveryWbLoginResult(10002020);
            }

            @Override
            public void onCancel() {
                XbaseLog.e(TAG, "weibo auth cancel");
                // 用户取消授权
                deliveryWbLoginResult(10002021);
            }
        });
    }

    static public void startSelf(Context context, String appKey, String scope, String redirectUrl, int taskId) {
        Intent intent = new Intent(context, XbaseWbLoginActivity.class);
        // NEW_TASK lets this start from a non-activity Context such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WB_LOGIN_TASK_ID, taskId);
        intent.putExtra(WB_LOGIN_APP_KEY, appKey);
        intent.putExtra(WB_LOGIN_SCOPE, scope);
        intent.putExtra(WB_LOGIN_REDIRECT_URL, redirectUrl);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The callback lets the Weibo SDK complete the authorize call begun in startAuth when the
        // result comes back through this activity.
        if (mWBAPI != null) {
            mWBAPI.authorizeCallback(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives task id 0, which deliveryWbLoginResult then looks up.
        mTaskId = intent.getIntExtra(WB_LOGIN_TASK_ID, 0);
        String appKey = intent.getStringExtra(WB_LOGIN_APP_KEY);
        String scope = intent.getStringExtra(WB_LOGIN_SCOPE);
        String redirectUrl = intent.getStringExtra(WB_LOGIN_REDIRECT_URL);
        AuthInfo authInfo = new AuthInfo(this, appKey, redirectUrl, scope);
        mWBAPI = WBAPIFactory.createWBAPI(this);
        // A registration failure is only logged. startAuth runs right after this call without
        // waiting for onInitSuccess.
        mWBAPI.registerApp(this, authInfo, new SdkListener() {
            @Override
            public void onInitSuccess() {
                XbaseLog.d(TAG, "weibo registerApp success");
            }

            @Override
            public void onInitFailure(Exception e) {
                XbaseLog.e(TAG, "weibo registerApp error: " + e.getMessage());
                e.printStackTrace();
            }
        });
        startAuth();
    }
}
