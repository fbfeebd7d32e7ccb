/*
 * Last main-thread step of a task chain: it reports the finished OfflineTask to the listener with
 * the original items as its parameter.
 */
package app.drive;

import java.util.List;

import app.resource.OfflineTask;
import app.task4.MainThreadTaskRunner;

public class TaskCompleteCallback extends MainThreadTaskRunner.MainThreadTask {
    public final List items;
    public final ResultListener listener;

    public TaskCompleteCallback(FileObserverRegistry manager, ResultListener listener, List items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void run(MainThreadTaskRunner taskRunner, Object obj) {
        OfflineTask task = (OfflineTask) obj;
        // With no listener nothing happens. Otherwise the listener gets code 0, an empty message
        // and the task, then onDone; the runner is not advanced.
        if (this.listener != null) {
            this.listener.onResult(0, this.items, 0, "", task);
            this.listener.onDone();
        }
    }
}
