/*
 * A TaskListProcessor step that writes each task's high-speed trial state, remaining trial count
 * and speed type onto its TaskInfo in place, looked up by task id from the DownloadTaskManager
 * singleton; the same list is returned.
 */
package pan.task;

import app.download2.DownloadTaskManager;

import com.wellenix.downloader.download.data.TaskInfo;

import java.util.List;

public class TrialInfoEnricher implements TaskListProcessor {
    @Override
    public List<TaskInfo> process(List<TaskInfo> list) {
        for (TaskInfo taskInfo : list) {
            long taskId = taskInfo.getTaskId();
            taskInfo.mIsEnteredHighSpeedTrial = DownloadTaskManager.Companion.getInstacne().isTrialAccelerate(taskId);
            taskInfo.trialRemainTimes = DownloadTaskManager.Companion.getInstacne().getRemainTrialAcceleratedTimes(taskId);
            taskInfo.trialSpeedType = DownloadTaskManager.Companion.getInstacne().getTaskSpeedType(taskId);
        }
        return list;
    }
}
