/*
 * Passes the task's drive file on unchanged unless it is missing for a group subtask; then it
 * queries the file again by the space and name parsed from the task URL, and PanUrlRefreshCallback
 * continues the runner.
 */
package pan.task;

import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.xpan.bean.XFile;

import app.task4.MainThreadTaskRunner;
import xpan.file.DriveManager;

public class PanUrlFetchCallback extends MainThreadTaskRunner.Task2 {

    public final TaskInfo task;
    public final boolean vipMode;

    public PanUrlFetchCallback(TaskInfo task, boolean vipMode) {
        this.task = task;
        this.vipMode = vipMode;
    }

    @Override
    public void execute(MainThreadTaskRunner runnable, Object file) {
        XFile fileInfo = (XFile) file;
        boolean groupSubtask = PanTaskUtils.isGroupSubtaskUri(task.getUrl());
        if (fileInfo == null && groupSubtask) {
            String space = PanTaskUtils.getSpaceFromUrl(task.getUrl());
            String fileName = PanTaskUtils.getFileNameFromUrl(task.getUrl());
            // vipMode selects mode 2 instead of 0 for this query, with empty strings for the
            // remaining arguments.
            DriveManager.getRepository().getFileInfo(space, fileName, vipMode ? 2 : 0, "", "", new PanUrlRefreshCallback(this, runnable));
        } else {
            runnable.runNext(fileInfo);
        }
    }
}
