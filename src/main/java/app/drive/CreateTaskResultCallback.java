/*
 * Handles the quota reply for a batch task creation and reports the outcome to the runner as a
 * code and message pair. A successful reply whose cloud-add limit cannot fit the batch is turned
 * into a task_create_count_limit error request instead of a success.
 */
package app.drive;

import android.net.Uri;

import app.resource.QuotaInfo;
import app.task4.MainThreadTaskRunner;
import async.callback.ResultDispatcher;

import com.wellenix.xpan.R;

import pan.task.CallbackUtils;

public class CreateTaskResultCallback extends ResultDispatcher {
    public final MainThreadTaskRunner runner;
    public final CreateTasksCallback owner;

    public CreateTaskResultCallback(CreateTasksCallback owner, MainThreadTaskRunner runner) {
        this.owner = owner;
        this.runner = runner;
    }

    @Override
    public void onResult(int result, String message, Object data) {
        Object[] resultData;
        QuotaInfo quota = (QuotaInfo) data;
        if (result == 0) {
            int limitCloudAdd = quota.limitCloudAdd;
            // A negative limit skips the check. Example: limit 10, usage 8 and 3 tasks gives 2 <
            // 3, so creation is refused.
            if (limitCloudAdd >= 0 && limitCloudAdd - quota.usageCloudAdd < this.owner.tasks.size()) {
                String sorry = XpanContext.appContext.getString(R.string.xpan_task_create_fail);
                DriveApi instance = DriveApi.getInstance();
                ResultDispatchCallback callback = new ResultDispatchCallback(this);

                // The refusal is sent as a request whose query carries the error code and the
                // localized text, answered through a ResultDispatchCallback built around this
                // object.
                instance.request(false, false,
                        Uri.parse("https://app/error").buildUpon()
                                .appendQueryParameter("error", "task_create_count_limit")
                                .appendQueryParameter("error_description", sorry).build().toString(),
                        callback);
                return;
            }
            resultData = new Object[]{
                    0, // no error
                    ""
            };
            CallbackUtils.dispatchResult(resultData, this.runner);
            return;
        }
        // A failed quota call passes its own code and message on unchanged.
        resultData = new Object[]{
                result,
                message
        };
        CallbackUtils.dispatchResult(resultData, this.runner);
    }
}
