/*
 * Runs a QQ login inside an invisible activity and hands the resulting access token back to the
 * waiting login task. startSelf packs the app id, scope and task id into an intent. onCreate reads
 * them, creates the Tencent instance and starts the login with this activity as the listener.
 * onActivityResult forwards the result to the Tencent SDK, which then calls onComplete, onError or
 * onCancel. Each of these ends in deliveryQQLoginResult, which looks the task up by id, passes it
 * the code and token when it is a UserThirdLoginTask, and finishes the activity.
 */
package cloud.welsalia.sdk.act.qq;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cloud.welsalia.sdk.act.BaseInvisibleActivity;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.task.UserTask;
import cloud.welsalia.sdk.task.thirdlogin.UserThirdLoginTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class XbaseQQLoginActivity extends BaseInvisibleActivity implements IUiListener {
    private static final String TAG = XbaseQQLoginActivity.class.getSimpleName();
    private static final String QQ_LOGIN_APP_ID = "qq_login_app_id";
    private static final String QQ_LOGIN_SCOPE = "qq_login_scope";
    private static final String QQ_LOGIN_TASK_ID = "qq_login_task_id";

    private Tencent mTencent;
    private int mTaskId;
    private String mQQToken;

    /**
     * mQQToken stays null unless onComplete succeeded. The activity finishes even when no matching
     * task is found.
     */
    private void deliveryQQLoginResult(int response) {
        UserTask userTask = XbaseApiClientProxy.ApiClientHolder.instance.getTask(mTaskId);
        if (userTask != null && userTask instanceof UserThirdLoginTask) {
            ((UserThirdLoginTask)userTask).onTokenResult(response, mQQToken);
        }
        finish();
    }

    public static void startSelf(Context context, final String appId, String scope, final int taskId) {
        Intent intent = new Intent(context, XbaseQQLoginActivity.class);
        intent.putExtra(QQ_LOGIN_APP_ID, appId);
        intent.putExtra(QQ_LOGIN_TASK_ID, taskId);
        intent.putExtra(QQ_LOGIN_SCOPE, scope);

        // Needed because the context may not be an activity, for example an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String appId = intent.getStringExtra(QQ_LOGIN_APP_ID);
        String scope = intent.getStringExtra(QQ_LOGIN_SCOPE);
        // A missing task id becomes 0, which then finds whatever task is registered under 0, if
        // any.
        mTaskId = intent.getIntExtra(QQ_LOGIN_TASK_ID, 0);

        mTencent = Tencent.createInstance(appId, getApplicationContext());
        Tencent.setIsPermissionGranted(true, Build.MODEL);

        // 在相应的活动调用方法
        mTencent.login(this, scope, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the Tencent SDK, which dispatches it to this listener's callbacks.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onComplete(Object o) {
        // A null or empty response is reported to the task as a failure and the activity finishes.
        if (o == null){
            XbaseLog.e(TAG, "返回为空, qq登录失败");
            deliveryQQLoginResult(10002018);
            return;
        }
        JSONObject jsonResponse = (JSONObject)o;
        if (jsonResponse.length() == 0){
            XbaseLog.e(TAG, "返回为空, qq登录失败");
            deliveryQQLoginResult(10002018);
            return;
        }
        XbaseLog.d(TAG, "qq登录成功");
        String accessToken = null;
        String expires = null;
        String openId = null;
        try {
            // getString throws when a key is missing; the catch below then falls through to the
            // failure code.
            accessToken = jsonResponse.getString("access_token");
            expires = jsonResponse.getString("expires_in");
            openId = jsonResponse.getString("openid");
            // All three values must be non-empty; otherwise no token is stored and the login is
            // reported as failed.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                //设置access_token和expires_in：
                mTencent.setAccessToken(accessToken, expires);
                //设置openid
                mTencent.setOpenId(openId);
                mQQToken = accessToken;
                deliveryQQLoginResult(0);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when a key is missing or any of the three values is empty.
        XbaseLog.d(TAG, "qq登录结果解析失败");
        deliveryQQLoginResult(10002018);
    }

    @Override
    public void onError(UiError uiError) {
        XbaseLog.e(TAG, "qq login error: "+uiError.errorDetail);
        deliveryQQLoginResult(10002018);
    }

    @Override
    public void onCancel() {
        XbaseLog.e(TAG, "qq login cancel");
        // A cancel uses its own code, 10002019, so callers can tell it apart from failure
        // (10002018).
        deliveryQQLoginResult(10002019);
    }

    @Override
    public void onWarning(int i) {
        // A warning is only logged; no result is delivered and the activity stays open.
        XbaseLog.e(TAG, "qq login warning: "+i);
    }
}
