/*
 * Walks the task list, skipping group subtasks, to sum the download speed of status-2 drive tasks
 * whose user id is 0 into panSpeedTotal, and to record each task's highest seen download speed in
 * its extra info, saving it when it rises. It also sets mIsFileMissing to false for tasks whose
 * local file exists.
 */
package pan.task;

import android.text.TextUtils;

import com.wellenix.downloader.download.data.DownloadError.SpeedupFailureCode;
import com.wellenix.downloader.download.data.TaskInfo;

import java.io.File;
import java.util.List;

import analytics.Analytics;
import app.download.store.TaskExtraStore;
import app.download.store.TaskExtraStore2;
import app.util2.NumberUtil;

public class TaskSpeedProcessor implements TaskListProcessor {
  // 盘速度
  public long panSpeedTotal;

  @Override
  public List<TaskInfo> process(List<TaskInfo> tasks) {
    long panSpeed = 0;
    // When isNullOrEmpty reports the list, panSpeed stays 0 and panSpeedTotal is reset to 0.
    if (!NumberUtil.isNullOrEmpty(tasks)) {
      for (TaskInfo taskInfo : tasks) {
        if (taskInfo.isGroupSubTask()) {
          continue;
        }

        if (!TextUtils.isEmpty(taskInfo.getLocalFileName())) {
          File file = new File(taskInfo.getLocalFileName());
          if (file.exists()) {
            taskInfo.mIsFileMissing  = !file.exists();
            if (!taskInfo.mIsFileMissing) {
              if (taskInfo.getTaskStatus() == 1 || taskInfo.getTaskStatus() == 2
                  || taskInfo.getTaskStatus() == 4) {
                taskInfo.getDownloadedSize();
              } else {
                taskInfo.getFileSize();
              }
            }
          }
        }
        if (taskInfo.getTaskStatus() == 2) {
          taskInfo.getDownloadSpeed();
          if (!taskInfo.isTaskInvisible()) {
            taskInfo.getDownloadSpeed();
            if (taskInfo.getCustomFlags() == 300L) {
              taskInfo.getDownloadSpeed();
            } else {
              taskInfo.getDownloadSpeed();
            }
            taskInfo.getTaskId();
            int speedUpFailure = 0;
            boolean resource = SpeedupFailureCode.SENSITIVE_RESOURCE_LIMITED == null;
            if (!resource && (taskInfo.getVipChannelStatus() == 16 || taskInfo.getBasicVipTrailStatus() == 16)) {
              speedUpFailure = 101;
            }

            SpeedupFailureCode speedupFailureCode = speedUpFailure > 0 ? SpeedupFailureCode.UNKNOWN : null;
            if (speedupFailureCode == null) {
              taskInfo.getVipChannelSpeed();
              taskInfo.getDcdnSpeed();
            }
            if (taskInfo.isPanTask() && !taskInfo.isGroupSubTask()) {
              Analytics.getInstance();
              // Only tasks whose user id is 0 add their speed; for example two such tasks at 300
              // and 500 give panSpeedTotal 800.
              if (TextUtils.equals("0", String.valueOf(taskInfo.getUserId()))) {
                panSpeed += taskInfo.getDownloadSpeed();
              }
            }
          }
        }

        // Runs for every task that is not a group subtask, whatever its status, and needs
        // mExtraInfo to be set; a new maximum is saved at once through TaskExtraStore2.
        if (taskInfo.getDownloadSpeed() > taskInfo.mExtraInfo.mMaxDownloadSpeed) {
          taskInfo.mExtraInfo.mMaxDownloadSpeed = taskInfo.getDownloadSpeed();
          TaskExtraStore.getInstance();
          TaskExtraStore2.getInstance().saveTaskExtra(taskInfo.mExtraInfo);
        }
      }
    }

    // Assigned once after the loop, so panSpeedTotal keeps the previous call's total until the
    // whole list has been summed.
    panSpeedTotal = panSpeed;
    return tasks;
  }
}
