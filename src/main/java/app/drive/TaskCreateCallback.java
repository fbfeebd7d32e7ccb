/*
 * Reads the task_id from the answer to a task-creating request and dispatches it as a String.
 */
package app.drive;

import org.json.JSONObject;

import async.callback.JsonResultDispatcher;
import async.callback.ResultDispatcher;

public class TaskCreateCallback extends JsonResultDispatcher {
    public final ResultDispatcher callback;

    public TaskCreateCallback(DriveApi driveService, ResultDispatcher callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int result, String message, Object data) {
        JSONObject jsonData = (JSONObject) data;
        String taskId = "";
        // On a non-zero result the id stays "". On success a missing task_id also gives "".
        if (result == 0) {
            taskId = jsonData.optString("task_id", "");
        }

        // Always dispatches with sync false.
        this.callback.dispatch(false, result, message, taskId);
    }
}
