/*
 * Checks the XFile handed to this step: a missing file marks the task invalid with file_not_found,
 * a task whose id is in RecycledFileIds.fileIds is only logged and goes no further, and any other
 * file is passed on in a two-slot TaskArgs.
 */
package pan.task;

import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.xpan.bean.XFile;

import app.task4.MainThreadTaskRunner;
import app.util.AppLogger;
import file.restore.RecycledFileIds;

public class PanFileQueryCallback extends MainThreadTaskRunner.Task2 {

    public final TaskInfo task;

    public PanFileQueryCallback(TaskInfo task) {
        this.task = task;
    }

    @Override
    public void execute(MainThreadTaskRunner callback, Object data) {
        XFile xFile = (XFile) data;
        if (xFile == null) {
            AppLogger.INSTANCE.d("PanTaskProcessor", "query xFile isNull, setTaskInvalid:" + task.getTaskId());
            PanTaskUtils.setTaskInvalid(task, "file_not_found");
            return;
        }
        if (RecycledFileIds.fileIds.contains(task.getTaskId())) {
            AppLogger.INSTANCE.d("PanTaskProcessor", "XPanTaskTryHelper hasTask :" + task.getTaskId() + ", getVipTrailToken scene:" + "PAN_PACK_DOWNLOAD_BAIJIN");
        } else {
            // The empty second slot is read by PanTaskLinkFetcher as the token, so that step picks
            // mode 1 unless its forceMode is set.
            CallbackUtils.dispatchResult(new Object[]{xFile, ""}, callback);
        }
    }
}
