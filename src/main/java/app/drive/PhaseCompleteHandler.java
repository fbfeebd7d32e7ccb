package app.drive;

import java.util.List;

import app.resource.OfflineTask;
import app.task4.MainThreadTaskRunner;

/**
 * Ends the chain when the followed task failed (PHASE_TYPE_ERROR, code -1) or was never seen to
 * finish (null, code -2), telling the listener (0, ids, code, message, task); a finished task
 * goes on.
 */
public class PhaseCompleteHandler extends MainThreadTaskRunner.Task2<OfflineTask> {
    public final ResultListener listener;
    public final List items;

    public PhaseCompleteHandler(FileObserverRegistry registry, ResultListener listener, List items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void execute(MainThreadTaskRunner runner, OfflineTask task) {
        if (task == null || "PHASE_TYPE_ERROR".equals(task.phase)) {
            listener.onResult(0, items, task == null ? -2 : -1, task == null ? "" : task.getMessage(), task);
            listener.onDone();
            return;
        }
        runner.runNext(task);
    }
}
