package app.drive;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.resource.UploadResponse;
import app.task4.MainThreadTaskRunner;
import async.callback.JsonResultDispatcher;
import pan.task.CallbackUtils;

/**
 * Asks the server to create a task's files again: the sub-tasks named (all failed ones when
 * null), those the filter picks. The task it answers with is merged into the store (added,
 * modified, removed), and [code, message, answer] goes on to MapsSyncHandler.
 */
public class RecreateTaskTask extends MainThreadTaskRunner.BackgroundTask {
    public final SyncManager manager;
    public final String taskId;
    public final List<String> subTaskIds;
    public final JSONObject filter;
    public final String userId;
    public final Map added;
    public final Map modified;
    public final Map removed;

    public RecreateTaskTask(SyncManager manager, String taskId, List<String> subTaskIds, JSONObject filter, String userId,
                            Map added, Map modified, Map removed) {
        this.manager = manager;
        this.taskId = taskId;
        this.subTaskIds = subTaskIds;
        this.filter = filter;
        this.userId = userId;
        this.added = added;
        this.modified = modified;
        this.removed = removed;
    }

    @Override
    public void execute(final MainThreadTaskRunner runner, Object arg) {
        JSONObject body = new JSONObject();
        try {
            body.put("user_id", userId);
            if (subTaskIds != null) {
                body.put("sub_task_ids", new JSONArray(subTaskIds));
            }
            if (filter != null) {
                body.put("filters", filter);
            }
        } catch (Exception ignored) {
        }
        DriveApi.getInstance().post(true, DriveApi.apiHost + "/drive/v1/tasks/" + taskId + "/retry", body, new JsonResultDispatcher() {
            @Override
            public void onResult(int code, String msg, Object data) {
                UploadResponse response = new UploadResponse();
                if (code == 0 && data != null) {
                    response.parse((JSONObject) data);
                    if (response.task != null) {
                        synchronized (SyncManager.lock) {
                            SyncManager.classifyTasks(manager, null, Collections.singletonList(response.task), added, modified, removed);
                        }
                        manager.resumePolling();
                    }
                }
                CallbackUtils.dispatchResult(new Object[]{code, msg, response}, runner);
            }
        });
    }
}
