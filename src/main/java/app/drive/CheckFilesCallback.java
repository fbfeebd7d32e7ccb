/*
 * Runs on the main thread after a file check: it reports each id in the incoming set to the
 * registry as a change of kind 3, then refreshes the listing. With no parentId it reloads the
 * registry's file list for the outer drive and folder; otherwise it fetches the parent's files
 * through DriveApi and hands the reply to nextCallback.
 */
package app.drive;

import android.text.TextUtils;

import app.resource.FileGroup;
import app.task4.MainThreadTaskRunner;
import async.callback.ResultDispatcher;

import java.util.Set;

public class CheckFilesCallback extends MainThreadTaskRunner.MainThreadTask {
    public final ResultDispatcher nextCallback;
    public final FileGroup checkInfo;
    public final UploadContext parentCallback;

    public CheckFilesCallback(UploadContext parentCallback, FileGroup checkInfo, ResultDispatcher nextCallback) {
        this.parentCallback = parentCallback;
        this.checkInfo = checkInfo;
        this.nextCallback = nextCallback;
    }

    @Override
    public void execute(MainThreadTaskRunner c, Object data) {
        // data must be a Set<String>; an empty set notifies nothing but still leads to the refresh
        // below.
        for (String id : (Set<String>)data) {
            parentCallback.outer.registry.notifyChange(3, id, null);
        }

        if (TextUtils.isEmpty(checkInfo.parentId)) {
            parentCallback.outer.registry.loadFileList(
                    parentCallback.outer.driveId, parentCallback.outer.folderId,
                    parentCallback.outer.pageSize);
        } else {
            DriveApi.getInstance().getFiles(false, parentCallback.outer.driveId,
                        parentCallback.outer.folderId, parentCallback.outer.pageSize,
                        null, null, checkInfo.parentId, nextCallback);
        }
    }
}
