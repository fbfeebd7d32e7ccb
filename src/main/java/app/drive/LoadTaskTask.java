package app.drive;

import app.task4.MainThreadTaskRunner;

/** Reads the stored drive file that a download task saves, and hands it on (null without one). */
public class LoadTaskTask extends MainThreadTaskRunner.BackgroundTask {
    public final FileObserverRegistry registry;
    public final long taskId;

    public LoadTaskTask(FileObserverRegistry registry, long taskId) {
        this.registry = registry;
        this.taskId = taskId;
    }

    @Override
    public void execute(MainThreadTaskRunner runner, Object arg) {
        runner.runNext(registry.queryFile("download_task_id=?", new String[]{String.valueOf(taskId)}, 0));
    }
}
