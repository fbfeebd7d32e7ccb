/*
 * Applies refreshed file info to a drive download task. Known error codes mark the task invalid
 * with a matching reason. Otherwise a returned file either marks the task forbidden when it is
 * sensitive, or clears any old invalid reason and writes the file's web content link and its token
 * into the download task manager.
 */
package pan.task;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.wellenix.xpan.bean.XFile;

import app.download2.DownloadTaskManager;
import app.drive.ResultListenerAdapter;

import app.util.AppLogger;

public class PanTaskFileCallback extends ResultListenerAdapter {

    public final PanTaskLinkFetcher owner;

    public PanTaskFileCallback(PanTaskLinkFetcher owner) {
        this.owner = owner;
    }

    @Override
    public boolean onResult(int action, @Nullable Object token, int ret, @Nullable String data, @Nullable Object target) {
        XFile newxFile = (XFile) target;
        boolean reQueryFlag = false;
        // Each listed code maps to one reason: -1004 to file_not_found, -12 to file_moved_to_safe,
        // -8 to file_in_recycle_bin, -9 to space_token_invalid; any other code, success included,
        // leaves reQueryFlag false.
        switch (ret) {
            case -1004:
                reQueryFlag = true;
                PanTaskUtils.setTaskInvalid(owner.task, "file_not_found");
                AppLogger.INSTANCE.d("PanTaskProcessor", "get xFile ret is error ret:" + ret + ", setTaskInvalid task:" + owner.task.getTaskId());
                break;
            case -12:
                reQueryFlag = true;
                PanTaskUtils.setTaskInvalid(owner.task, "file_moved_to_safe");
                AppLogger.INSTANCE.d("PanTaskProcessor", "get xFile ret is error ret:" + ret + ", setTaskInvalid task:" + owner.task.getTaskId());
                break;
            case -8:
                reQueryFlag = true;
                PanTaskUtils.setTaskInvalid(owner.task, "file_in_recycle_bin");
                AppLogger.INSTANCE.d("PanTaskProcessor", "get xFile ret is error ret:" + ret + ", setTaskInvalid task:" + owner.task.getTaskId());
                break;
            case -9:
                reQueryFlag = true;
                PanTaskUtils.setTaskInvalid(owner.task, "space_token_invalid");
                AppLogger.INSTANCE.d("PanTaskProcessor", "get xFile ret is error ret:" + ret + ", setTaskInvalid task:" + owner.task.getTaskId());
                break;
        }
        // reQueryFlag stops a file that arrives together with one of those error codes from being
        // applied, so a task just marked invalid does not also get a new link.
        if (newxFile != null && !reQueryFlag) {
            // A sensitive file sets the reason to forbidden and its link is not written to the
            // task.
            if (newxFile.isSensitive()) {
                PanTaskUtils.setTaskInvalid(owner.task, "forbidden");
                AppLogger.INSTANCE.d("PanTaskProcessor", "file.isForbidden setTaskInvalid task:" + owner.task.getTaskId());
            } else {
                // An existing reason is cleared only when one is set, so a file that resolves
                // leaves no stale invalid reason on the task.
                if (!TextUtils.isEmpty(owner.task.getPanInvalidReason())) {
                    owner.task.setPanInvalidReason("");
                }
                AppLogger.INSTANCE.d("PanTaskProcessor", "changeOriginRes task:" + owner.task.getTaskId() + ", getWebContentLink:" + newxFile.getWebContentLink());
                DownloadTaskManager.INSTANCE.updateTaskUrl(owner.task.getTaskId(), newxFile.getWebContentLink());
                long taskId = owner.task.getTaskId();
                owner.task.getLocalFileName();
                // The token comes from the same file as the URL written above, so link and token
                // stay paired; 0 and 3 are passed as given.
                DownloadTaskManager.INSTANCE.updateTaskInfo(taskId, 0, newxFile.getWebContentLinkToken(), 3);
            }
        }
        return false;
    }
}
