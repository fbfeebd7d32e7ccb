/*
 * Follows a task call: only a successful TYPE_PLAY task lists files between sourceId and targetId,
 * with a RemoveHandler wrapping this callback.
 */
package app.drive;

import async.callback.ResultDispatcher;

public class PlayTaskCallback extends ResultDispatcher<Void> {
    public final String sourceId;
    public final String taskType;
    public final String targetId;
    public final FileObserverRegistry service;

    public PlayTaskCallback(FileObserverRegistry service, String taskType, String sourceId, String targetId) {
        this.service = service;
        this.taskType = taskType;
        this.sourceId = sourceId;
        this.targetId = targetId;
    }

    @Override
    public void onResult(int result, String message, Void data) {
        // Any non-zero result, or a task type other than TYPE_PLAY, ends here without further
        // calls.
        if (result == 0) {
            if ("TYPE_PLAY".equals(this.taskType)) {
                this.service.listFiles(this.sourceId, this.targetId, 1, "ALL", "", new RemoveHandler(this));
                return;
            }
            return;
        }
    }
}
