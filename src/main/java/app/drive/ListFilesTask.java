/*
 * Turns a fetched FileGroup into the set of files passed to the next step, filtering the response
 * files through the registry against the task's source value.
 */
package app.drive;

import android.text.TextUtils;

import com.wellenix.xpan.bean.XFile;

import java.util.List;
import java.util.Set;

import app.resource.FileGroup;
import app.task4.MainThreadTaskRunner;

public class ListFilesTask extends MainThreadTaskRunner.Task2 {
    public final UploadContext outer;
    public final FileGroup response;

    public ListFilesTask(UploadContext outer, FileGroup response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public void execute(MainThreadTaskRunner contextRef, Object parameters) {
        SyncFolderTask outer = this.outer.task;
        FileObserverRegistry mgr = outer.registry;
        List<XFile> source = this.response.files;
        String lastModify = outer.source;
        Set filteredFiles = mgr.filterFiles(source, 0, "", lastModify);
        // When parentId is empty, the registry's own files for the folder are added. For the
        // all-files folder, when flags is not 64, the last_modify and last_version settings are
        // also recorded.
        if (TextUtils.isEmpty(this.response.parentId)) {
            SyncFolderTask task = this.outer.task;
            filteredFiles.addAll(task.registry.loadFiles(task.fileName, task.folderId, task.flags, task.source));
            if (this.outer.task.folderId.equals(XFile.getAllFolder().getId()) && this.outer.task.flags != 64) {
                FileObserverRegistry.saveSetting(this.outer.task.registry, "last_modify", this.outer.task.source);
                FileObserverRegistry.saveSetting(this.outer.task.registry, "last_version", String.valueOf(11L));
            }
        }

        // The combined set becomes the next step's input.
        contextRef.runNext(filteredFiles);
    }
}
