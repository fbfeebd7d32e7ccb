package app.drive;

import org.json.JSONArray;
import org.json.JSONObject;

import app.resource.OfflineTask;
import app.resource.TaskList;
import async.callback.JsonResultDispatcher;
import async.callback.ResultDispatcher;

/**
 * Parses a page of the task list into a TaskList: the tasks, the next page token in message, and
 * in errorCode the seconds after which the server asks to be polled again (expires_in).
 */
public class TaskListCallback extends JsonResultDispatcher {
    public final String pageToken;
    public final ResultDispatcher<TaskList> callback;
    public final boolean sync;

    public TaskListCallback(DriveApi api, String pageToken, ResultDispatcher<TaskList> callback, boolean sync) {
        this.pageToken = pageToken == null ? "" : pageToken;
        this.callback = callback;
        this.sync = sync;
    }

    @Override
    public void onResult(int code, String msg, Object data) {
        TaskList list = parse((JSONObject) data, "tasks", pageToken);
        callback.dispatch(sync, code, msg, list);
    }

    /**
     * A next page token equal to the one requested is cleared, as DriveApi.getFiles does, so a
     * repeating server cannot keep a caller on one page.
     */
    static TaskList parse(JSONObject json, String arrayName, String pageToken) {
        TaskList list = new TaskList();
        list.message = "";
        if (json == null) {
            return list;
        }
        list.message = json.optString("next_page_token", "");
        if (list.message.equals(pageToken)) {
            list.message = "";
        }
        list.errorCode = json.optInt("expires_in", 0);
        JSONArray tasks = json.optJSONArray(arrayName);
        for (int i = 0; tasks != null && i < tasks.length(); i++) {
            JSONObject taskJson = tasks.optJSONObject(i);
            if (taskJson != null) {
                OfflineTask task = new OfflineTask();
                task.parse(taskJson);
                list.tasks.add(task);
            }
        }
        return list;
    }
}
