/*
 * Writes the files of a fetched FileGroup back into the registry using the owning sync task's
 * flags, then advances the runner with a null result.
 */
package app.drive;

import app.resource.FileGroup;
import app.task4.MainThreadTaskRunner;

public class RefreshFileTask extends MainThreadTaskRunner.BackgroundTask {
    public final UploadContext outer;
    public final FileGroup response;

    public RefreshFileTask(UploadContext outer, FileGroup response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public void execute(MainThreadTaskRunner contextRef, Object parameters) {
        SyncFolderTask task = this.outer.task;
        FileObserverRegistry.refreshFiles(task.registry, this.response.files, task.flags);
        contextRef.runNext(null);
    }
}
