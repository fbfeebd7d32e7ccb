package app.drive;

import app.resource.FileGroup;
import app.task4.MainThreadTaskRunner;
import async.callback.ResultDispatcher;

/**
 * Takes each page of a folder sync: stores its files (RefreshFileTask), finds the folders that
 * changed and, on the last page, drops the files the sync did not see (ListFilesTask), then tells
 * those folders and asks for the next page or ends the sync (CheckFilesCallback). A failed page
 * ends the sync.
 */
public class UploadContext extends ResultDispatcher<FileGroup> {
    /** The sync, under the two names its steps read it by. */
    public final SyncFolderTask task;
    public final SyncFolderTask outer;

    public UploadContext(SyncFolderTask task) {
        this.task = task;
        this.outer = task;
    }

    @Override
    public void onResult(int code, String msg, FileGroup page) {
        if (code != 0) {
            task.registry.loadFileList(task.driveId, task.folderId, task.flags);
            return;
        }
        MainThreadTaskRunner runner = MainThreadTaskRunner.of(new RefreshFileTask(this, page));
        runner.enqueue(new ListFilesTask(this, page));
        runner.enqueue(new CheckFilesCallback(this, page, this));
        runner.runNext(null);
    }
}
