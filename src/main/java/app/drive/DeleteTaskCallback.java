/*
 * Background step that refreshes the statuses listed under one offline task from the server and
 * writes them into the local SyncManager store. It first requires the task to exist locally, then
 * requests the task's statuses page and, in the reply handler, diffs the remote list against
 * stored rows and updates their statuses before reporting code, message and list to the runner.
 */
package app.drive;

import android.net.Uri;
import android.util.ArrayMap;

import app.resource.OfflineTask;
import app.resource.TaskList;
import app.task4.MainThreadTaskRunner;
import async.callback.ResultDispatcher;

import com.wellenix.xpan.R;

import org.json.JSONObject;

import pan.task.CallbackUtils;

public class DeleteTaskCallback extends MainThreadTaskRunner.BackgroundTask {

    public final SyncManager store;
    public final String taskId;
    public final String pageToken;

    public DeleteTaskCallback(SyncManager store, String taskId, String pageToken) {
        this.store = store;
        this.taskId = taskId;
        this.pageToken = pageToken;
    }

    @Override
    public void execute(MainThreadTaskRunner c, Object data) {
        // A missing local row ends the step with code -4 and a localized message, and no request
        // is made.
        OfflineTask task = store.queryTask("task_id =? ",
                new String[]{taskId});
        if (task == null) {
            String noTaskId = XpanContext.appContext.getString(R.string.xpan_task_no_exist);
            Object[] result = new Object[]{
                    -4, // task does not exist
                    noTaskId,
                    null,
            };
            CallbackUtils.dispatchResult(result, c);
            return;
        }

        DriveApi api = DriveApi.getInstance();
        ResultDispatcher callback = new ResultDispatcher() {
            @Override
            public void onResult(int result, String message, Object data) {
                TaskList taskList = (TaskList) data;

                // The server also answering -4 removes the local row; any other non-zero code
                // changes nothing locally but is still reported.
                if (result == -4) {
                    // task does not exist
                    store.deleteTasks("task_id=?", new String[]{taskId});
                } else if (result == 0) {
                    ArrayMap<String, OfflineTask> dTasks = new ArrayMap<String, OfflineTask>();
                    ArrayMap<String, OfflineTask> udTasks = new ArrayMap<String, OfflineTask>();
                    ArrayMap<String, OfflineTask> deletedTasks = new ArrayMap<String, OfflineTask>();
                    // diffTasks fills the three maps from the remote tasks, with "0" as its second
                    // argument; each map's entries then get a status write below.
                    SyncManager.diffTasks(store, "0", taskList.tasks, deletedTasks, udTasks, dTasks);

                    // 转换状态
                    for (OfflineTask deD : dTasks.values()) {
                        SyncManager.updateTaskStatus(store, 3, deD);
                    }

                    for (OfflineTask deD : udTasks.values()) {
                        SyncManager.updateTaskStatus(store, 3, deD);
                    }

                    for (OfflineTask deD : deletedTasks.values()) {
                        SyncManager.updateTaskStatus(store, 1, deD);
                    }

                    // The parent task is marked 3 only when at least one entry was written, so an
                    // empty diff leaves it as stored.
                    if (!dTasks.isEmpty() || !udTasks.isEmpty() || !deletedTasks.isEmpty()) {
                        SyncManager.updateTaskStatus(store, 3, task);
                    }
                }
                // Every server code reaches this dispatch, so the runner continues whatever the
                // outcome.
                CallbackUtils.dispatchResult(new Object[]{result, message, taskList}, c);
            }
        };
        // A null token becomes empty because StringBuilder would otherwise append the text "null"
        // into the query.
        String token = pageToken;
        if (token == null) {
            token = "";
        }
        // The filters object stays empty and is URL-encoded into the query.
        JSONObject filters = new JSONObject();
        StringBuilder url = new StringBuilder();
        url.append(DriveApi.baseUrl).append("/drive/v1/task/").append(taskId).append("/statuses?page_token=");
        url.append(token).append("&thumbnail_size=").append("SIZE_LARGE").append("&filters=");
        api.request(true, true,
                url.append(Uri.encode(filters.toString())).append("&thumbnail_size=SIZE_SMALL")
                        .append("&with=reference_resource").toString(),
                new TaskStatusesCallback(api, token, taskId, callback, true));
    }
}
