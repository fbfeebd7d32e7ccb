package app.drive;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import app.resource.OfflineTask;
import app.resource.UploadResponse;
import app.task4.MainThreadTaskRunner;
import async.callback.JsonResultDispatcher;

/**
 * The first step of deleting files: asks the server to move them to the trash (trashed) or to
 * delete them for good. The server may answer with the task that does it, which the next steps
 * follow; a failure ends the chain with the listener told (0, ids, code, message, null).
 */
public class BatchDeleteTask extends MainThreadTaskRunner.BackgroundTask {
    public final FileObserverRegistry registry;
    public final String space;
    public final List<String> fileIds;
    public final boolean trashed;
    public final ResultListener listener;

    public BatchDeleteTask(FileObserverRegistry registry, String space, List<String> fileIds, boolean trashed, ResultListener listener) {
        this.registry = registry;
        this.space = space;
        this.fileIds = fileIds;
        this.trashed = trashed;
        this.listener = listener;
    }

    @Override
    public void execute(final MainThreadTaskRunner runner, Object arg) {
        JSONObject body = new JSONObject();
        try {
            body.put("ids", new JSONArray(fileIds));
            body.put("space", space == null ? "" : space);
        } catch (Exception ignored) {
        }
        String url = DriveApi.apiHost + "/drive/v1/files:" + (trashed ? "batchTrash" : "batchDelete");
        DriveApi.getInstance().post(true, url, body, new JsonResultDispatcher() {
            @Override
            public void onResult(int code, String msg, Object data) {
                if (code != 0) {
                    listener.onResult(0, fileIds, code, msg, null);
                    listener.onDone();
                    return;
                }
                UploadResponse response = new UploadResponse();
                if (data != null) {
                    response.parse((JSONObject) data);
                }
                // Without a task of its own the deletion is done: a finished task stands for it.
                OfflineTask task = response.task;
                if (task == null) {
                    task = new OfflineTask();
                    task.phase = "PHASE_TYPE_COMPLETE";
                }
                runner.runNext(task);
            }
        });
    }
}
