/*
 * Adapts a whole TaskInfo download task to TaskInfoAccessor and is the counterpart of
 * SubTaskInfoWrapper. Most getters forward to the task's own accessor and fall back to -1, 0 or
 * null when the wrapped task is null.
 */
package app.download.info;

import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloader.download.util.DownloadTaskUtils;

public class TaskInfoWrapper implements TaskInfoAccessor {

    public TaskInfo taskInfo;

    public TaskInfoWrapper(TaskInfo info) {
        taskInfo = info;
    }

    @Override
    public long getSubIndex() {
        if (null != taskInfo) {
            return taskInfo.getTaskId();
        }
        return -1;
    }

    @Override
    public int getVideoDuration() {
        if (null != taskInfo) {
            return taskInfo.getVideoDuration();
        }
        return 0;
    }

    @Override
    public String getLocalFileName() {
        if (null != taskInfo) {
            return taskInfo.getLocalFileName();
        }
        return null;
    }

    @Override
    public boolean isMusic() {
        // Unlike the other getters, this passes taskInfo to isMusicTask without a null check, so
        // isMusicTask decides the result for a null task.
        return DownloadTaskUtils.isMusicTask(taskInfo);
    }

    @Override
    public String getCid() {
        if (null != taskInfo) {
            return taskInfo.getCID();
        }
        // Returns null here, where SubTaskInfoWrapper returns an empty string for a missing
        // record.
        return null;
    }

    @Override
    public String getGcid() {
        if (null != taskInfo) {
            return taskInfo.getGCID();
        }
        return null;
    }

    @Override
    public int getFirstMediaState() {
        if (null != taskInfo) {
            return taskInfo.getFirstMediaState();
        }
        return 0;
    }

    @Override
    public long getFileSize() {
        if (null != taskInfo) {
            return taskInfo.getFileSize();
        }
        return 0;
    }

    @Override
    public String getTitle() {
        if (null != taskInfo) {
            return taskInfo.getTitle();
        }
        return null;
    }

    @Override
    public long getDownloadedSize() {
        if (null != taskInfo) {
            return taskInfo.getDownloadedSize();
        }
        return 0;
    }

    @Override
    public int getTaskStatus() {
        if (null != taskInfo) {
            return taskInfo.getTaskStatus();
        }
        return -1;
    }

    @Override
    public String getFilePath() {
        if (null != taskInfo) {
            // Returns a display name from DownloadTaskUtils rather than a filesystem path, despite
            // the getter's name.
            return DownloadTaskUtils.getTaskDisplayName(taskInfo);
        }
        return null;
    }

    @Override
    public boolean isBtSubTask() {
        return false;
    }
}
