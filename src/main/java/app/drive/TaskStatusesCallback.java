package app.drive;

import org.json.JSONObject;

import app.resource.TaskList;
import async.callback.JsonResultDispatcher;
import async.callback.ResultDispatcher;

/**
 * Parses a page of one task's statuses (its sub-tasks) into a TaskList, the next page token in
 * message.
 */
public class TaskStatusesCallback extends JsonResultDispatcher {
    public final String pageToken;
    public final String taskId;
    public final ResultDispatcher<TaskList> callback;
    public final boolean sync;

    public TaskStatusesCallback(DriveApi api, String pageToken, String taskId, ResultDispatcher<TaskList> callback, boolean sync) {
        this.pageToken = pageToken;
        this.taskId = taskId;
        this.callback = callback;
        this.sync = sync;
    }

    @Override
    public void onResult(int code, String msg, Object data) {
        TaskList list = TaskListCallback.parse((JSONObject) data, "statuses", pageToken);
        callback.dispatch(sync, code, msg, list);
    }
}
