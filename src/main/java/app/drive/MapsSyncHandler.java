package app.drive;

import java.util.Map;

import app.resource.OfflineTask;
import app.task4.MainThreadTaskRunner;

/**
 * Tells the task listeners what RecreateTaskTask merged (removed and modified as changes, added
 * as new), then the listener (0, null, code, message, answer).
 */
public class MapsSyncHandler extends MainThreadTaskRunner.MainThreadTask {
    public final SyncManager manager;
    public final ResultListener listener;
    public final Map removed;
    public final Map modified;
    public final Map added;

    public MapsSyncHandler(SyncManager manager, ResultListener listener, Map removed, Map modified, Map added) {
        this.manager = manager;
        this.listener = listener;
        this.removed = removed;
        this.modified = modified;
        this.added = added;
    }

    @Override
    public void execute(MainThreadTaskRunner runner, Object arg) {
        MainThreadTaskRunner.TaskArgs result = (MainThreadTaskRunner.TaskArgs) arg;
        for (Object task : removed.values()) {
            SyncManager.notifyListeners(manager, 3, (OfflineTask) task);
        }
        for (Object task : modified.values()) {
            SyncManager.notifyListeners(manager, 3, (OfflineTask) task);
        }
        for (Object task : added.values()) {
            SyncManager.notifyListeners(manager, 1, (OfflineTask) task);
        }
        listener.onResult(0, null, result.<Integer>get(0), result.<String>get(1), result.get(2));
        listener.onDone();
    }
}
