/*
 * Reads the task_id from a task request's answer and dispatches it as a String.
 */
package app.drive;

import org.json.JSONObject;

import async.callback.JsonResultDispatcher;
import async.callback.ResultDispatcher;

public class TaskIdCallback extends JsonResultDispatcher {
    public final ResultDispatcher callback;

    public TaskIdCallback(DriveApi driveService, ResultDispatcher callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int result, String message, Object data) {
        JSONObject jsonData = (JSONObject) data;
        String taskId = "";
        // Only a 0 result reads task_id, and a missing key gives "". Any error result dispatches
        // "" along with its code.
        if (result == 0) {
            taskId = jsonData.optString("task_id", "");
        }
        // Always dispatches with sync false.
        this.callback.dispatch(false, result, message, taskId);
    }
}
