package app.drive;

import android.text.TextUtils;

import app.resource.OfflineTask;
import app.task4.MainThreadTaskRunner;
import async.callback.ResultDispatcher;

/**
 * Follows the task of the step before until it is no longer pending or running, reading it from
 * the server every interval; then hands it on. After a minute of polls it hands on null.
 */
public class ListTasksStep extends MainThreadTaskRunner.RepeatingTask<OfflineTask> {
    public final FileObserverRegistry registry;

    public ListTasksStep(FileObserverRegistry registry, long nextDelay, long interval) {
        super(nextDelay, interval);
        this.registry = registry;
        this.maxRuns = (int) (60000 / interval);
    }

    @Override
    public void execute(MainThreadTaskRunner runner, final OfflineTask task) {
        if (task == null) {
            runner.runNext(null);
            return;
        }
        if (!TextUtils.isEmpty(task.taskId) && !isDone(task)) {
            DriveApi.getInstance().getTask(true, task.file.getSpace(), task.taskId, new ResultDispatcher<OfflineTask>() {
                @Override
                public void onResult(int code, String msg, OfflineTask read) {
                    if (code == 0) {
                        task.phase = read.phase;
                        task.message = read.message;
                        task.progress = read.progress;
                    }
                }
            });
        }
        if (TextUtils.isEmpty(task.taskId) || isDone(task)) {
            runner.runNext(task);
        }
    }

    static boolean isDone(OfflineTask task) {
        return !"PHASE_TYPE_PENDING".equals(task.phase) && !"PHASE_TYPE_RUNNING".equals(task.phase);
    }
}
