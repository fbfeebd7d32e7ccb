/*
 * No-op step that advances the runner immediately with a null result.
 */
package app.drive;

import app.task4.MainThreadTaskRunner;

public class EmptyTask extends MainThreadTaskRunner.MainThreadTask {
    public EmptyTask(SyncManager syncManager) {
    }

    @Override
    public void execute(MainThreadTaskRunner contextRef, Object parameters) {
        contextRef.runNext(null);
    }
}
