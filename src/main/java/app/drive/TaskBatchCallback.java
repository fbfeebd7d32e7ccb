/*
 * Background step that merges a batch of synced offline tasks into SyncManager's results. It then
 * tells the FileObserverRegistry about each task's file and advances the runner with null.
 */
package app.drive;

import app.drive.SyncManager.SyncTaskContext;

import android.text.TextUtils;

import app.resource.OfflineTask;
import app.task4.MainThreadTaskRunner;

import java.util.List;
import java.util.Map;

public class TaskBatchCallback extends MainThreadTaskRunner.BackgroundTask {

    public final SyncTaskContext owner;
    public final Map resultMap1;
    public final Map resultMap2;
    public final Map resultMap3;

    public TaskBatchCallback(SyncTaskContext syncTaskContext, Map resultMap1, Map resultMap2, Map resultMap3) {
        this.owner = syncTaskContext;
        this.resultMap1 = resultMap1;
        this.resultMap2 = resultMap2;
        this.resultMap3 = resultMap3;
    }

    @Override
    public void run(MainThreadTaskRunner taskRunner, Object obj) {
        Object bottomView;
        String id;
        bottomView = SyncManager.syncBottomView;
        // Only the merge runs under SyncManager.lock; the observer notifications below run after
        // the lock is released.
        synchronized (SyncManager.lock) {
            // An empty lastId is replaced by "0". For example "" gives "0", while "42" stays "42".
            if (TextUtils.isEmpty(this.owner.parent.manager.lastId)) {
                id = "0";
            } else {
                id = this.owner.parent.manager.lastId;
            }
            SyncManager.updateResults(this.owner.parent.manager, id, this.owner.tasks, this.resultMap1, this.resultMap2, this.resultMap3);
        }
        for (OfflineTask offlineTask : (List<OfflineTask>) this.owner.tasks) {
            // Tasks without a file send no notification.
            if (offlineTask.file != null) {
                FileObserverRegistry.getInstance().notifyChanged(offlineTask.file);
            }
        }
        taskRunner.runNext(null);
    }
}
