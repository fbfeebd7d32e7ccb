package app.drive;

import app.task4.MainThreadTaskRunner;

/**
 * The first step of a folder sync: asks the server for the folder's first page of files; each
 * page then goes through UploadContext. The callers read the space as driveId or fileName and the
 * filter (16 all, 32 not trashed) as pageSize or flags; source is the time the sync started.
 */
public class SyncFolderTask extends MainThreadTaskRunner.BackgroundTask {
    public final FileObserverRegistry registry;
    public final String driveId;
    public final String fileName;
    public final String folderId;
    public final int pageSize;
    public final int flags;
    public final String source;

    public SyncFolderTask(FileObserverRegistry registry, String space, String folderId, int filter, String source) {
        this.registry = registry;
        this.driveId = space;
        this.fileName = space;
        this.folderId = folderId;
        this.pageSize = filter;
        this.flags = filter;
        this.source = source;
    }

    @Override
    public void execute(MainThreadTaskRunner runner, Object arg) {
        DriveApi.getInstance().getFiles(false, driveId, folderId, pageSize, null, null, "", new UploadContext(this));
    }
}
