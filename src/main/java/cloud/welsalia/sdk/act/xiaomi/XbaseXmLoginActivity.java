/*
 * Runs a Xiaomi OAuth request for an authorization code inside a short-lived activity, then hands
 * the code back to a waiting login task. startSelf packs the app id, redirect URL and task id into
 * the intent. onCreate reads them back and starts the Xiaomi authorization. It then schedules a
 * job through XbaseExecutors that reads the future's result and turns it into an error code. The
 * result goes to the UserThirdLoginTask registered under the task id, and the activity then
 * finishes. mCode is shared state: the scheduled job writes it before delivery, and
 * deliveryXmLoginResult reads it.
 */
package cloud.welsalia.sdk.act.xiaomi;

import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cloud.welsalia.common.base.XbaseExecutors;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.task.UserTask;
import cloud.welsalia.sdk.task.thirdlogin.UserThirdLoginTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.io.IOException;

/**
 * 小米登录
 *
 */
public class XbaseXmLoginActivity extends Activity {

    private static final String TAG = XbaseXmLoginActivity.class.getSimpleName();

    /**
     * These are the intent extra keys. startSelf writes them and onCreate reads them, so both
     * sides must use these same constants.
     */
    private static final String XM_APPID = "xm_appId";
    private static final String XM_REDIRECT_URL = "xm_redirect_url";
    private static final String XM_TASKID = "xm_taskid";

    private long mAppId;
    private String mRedirectUrl;
    /**
     * Looks up the pending task in the API client's task registry. It is 0 when the extra is
     * missing.
     */
    private int mTaskId;
    /**
     * Set only on a successful result. A failure delivery passes whatever this holds, which is
     * null unless an earlier success set it.
     */
    private String mCode;


    /**
     * 处理小米登录结果
     * @param errorCode  错误码
     */
    private void deliveryXmLoginResult(int errorCode) {

        // When the id maps to no task, or to one that is not a UserThirdLoginTask, the result is
        // dropped, but the activity still finishes below.
        UserTask task = XbaseApiClientProxy.ApiClientHolder.instance.getTask(mTaskId);
        if(task!=null && task instanceof UserThirdLoginTask) {
            ((UserThirdLoginTask) task).onXmCodeResult(errorCode, mCode);
        }

        // Finishes on every delivery, successful or not, so the activity is removed once a result
        // is handled.
        finish();
    }

    private void processFutureResult(XiaomiOAuthFuture future) {

        // This default code remains when getResult throws IOException or XMAuthericationException.
        // A cancel replaces it with 10002014, and a result that reports an error replaces it with
        // the SDK's own code.
        int errorCode = 10002013;
        try {
            XiaomiOAuthResults results = (XiaomiOAuthResults) future.getResult();
            if (!results.hasError()) {
                mCode = results.getCode();
                String macAlgorithm = results.getMacAlgorithm();

                XbaseLog.d(TAG, String.format("xiaomi login success: macAlgorithm: %s", macAlgorithm));

                // Delivers code 0 and returns early, so the failure delivery at the end of the
                // method does not also run.
                deliveryXmLoginResult(0);
                return;
            } else {

                errorCode = results.getErrorCode();
                String errorMessage = results.getErrorMessage();
                XbaseLog.e(TAG, String.format("xiaomi login error: errorCode: %d, erorMessage: %s", errorCode, errorMessage));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OperationCanceledException e) {
            e.printStackTrace();
            // A user cancel gets its own code, so callers can tell it apart from other failures.
            errorCode = 10002014;
        } catch (XMAuthericationException e) {
            e.printStackTrace();
        }

        // Reached by the error result and by the three caught exceptions. Each of those paths
        // delivers once here.
        deliveryXmLoginResult(errorCode);
    }

    public static void startSelf(Context context, long appid, String redirectUrl, int taskId) {

        Intent starter = new Intent(context, XbaseXmLoginActivity.class);
        starter.putExtra(XM_APPID, appid);
        starter.putExtra(XM_REDIRECT_URL, redirectUrl);
        starter.putExtra(XM_TASKID, taskId);

        // Intent.FLAG_ACTIVITY_NEW_TASK lets startSelf be called with a non-activity Context, such
        // as the application context.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    private void startXmLogin() {
        XiaomiOAuthFuture<XiaomiOAuthResults> future;
        XiaomiOAuthorize XM_oAuthorize = new XiaomiOAuthorize();
        // Passes this activity to the SDK to start authorization. The returned future is handed to
        // a scheduled job instead of being read here.
        future = XM_oAuthorize.setAppId(mAppId).setRedirectUrl(mRedirectUrl).startGetOAuthCode(this);
        waitXiaoMiFutureResult(future);
    }

    @SuppressLint("StaticFieldLeak")
    private <V> void waitXiaoMiFutureResult(XiaomiOAuthFuture<XiaomiOAuthResults> future) {
        // Result handling runs inside a job scheduled through XbaseExecutors, so onCreate returns
        // without reading the future itself.
        XbaseExecutors.getInstance().schedule(
                () -> processFutureResult(future)
        );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Missing extras fall back to 0L, null and 0, and those values are passed to the SDK
        // unchecked.
        mAppId = intent.getLongExtra(XM_APPID, 0L);
        mRedirectUrl = intent.getStringExtra(XM_REDIRECT_URL);
        mTaskId = intent.getIntExtra(XM_TASKID, 0);

        startXmLogin();
    }

}
