package viewability;

import android.os.AsyncTask;

import java.util.ArrayDeque;

/**
 * Runs its tasks one at a time, in the order added; each task clears currentTask and calls
 * runNext when it ends.
 */
public class TaskQueue implements BaseAsyncTask.Listener {
    private final ArrayDeque<BaseAsyncTask> pending = new ArrayDeque<>();
    public BaseAsyncTask currentTask;

    public void add(BaseAsyncTask task) {
        task.listener = this;
        pending.add(task);
        if (currentTask == null) {
            runNext();
        }
    }

    public void runNext() {
        currentTask = pending.poll();
        if (currentTask != null) {
            currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
