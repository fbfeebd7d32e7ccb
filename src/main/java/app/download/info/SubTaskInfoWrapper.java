/*
 * Adapts one BT sub-task record to TaskInfoAccessor, so callers can read a sub-file of a task
 * through the same interface as a whole task. Each getter reads a field of the wrapped record
 * directly. Each one returns a placeholder when the record is null: -1 for the index and the
 * status, 0 for numbers, null for names and paths, and an empty string for the two content ids.
 */
package app.download.info;

import com.wellenix.downloader.download.data.BTSubTaskInfo;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloader.download.util.DownloadTaskUtils;
import com.wellenix.downloader.download.util.XLFileTypeUtil;

public class SubTaskInfoWrapper implements TaskInfoAccessor {

    /**
     * Public, so it may be reassigned or null after construction; every getter checks it again on
     * each call.
     */
    public BTSubTaskInfo subTaskInfo;

    public SubTaskInfoWrapper(TaskInfo mainTask, BTSubTaskInfo btSubTaskInfo) {
        subTaskInfo = btSubTaskInfo;
    }

    @Override
    public long getSubIndex() {
        if (null != subTaskInfo) {
            // This is the sub-task's index within its parent, whereas TaskInfoWrapper returns a
            // task id in this slot.
            return subTaskInfo.mBTSubIndex;
        }
        return -1;
    }

    @Override
    public int getVideoDuration() {
        if (null != subTaskInfo) {
            return subTaskInfo.getVideoDuration();
        }
        return 0;
    }

    @Override
    public String getLocalFileName() {
        if (null != subTaskInfo) {
            return subTaskInfo.mLocalFileName;
        }
        return null;
    }

    @Override
    public boolean isMusic() {
        boolean isMusic = false;
        if (null != subTaskInfo) {
            subTaskInfo.checkFileCategory();
            isMusic = subTaskInfo.getFileCategoryType() == XLFileTypeUtil.EFileCategoryType.E_MUSIC_CATEGORY;
        }
        return isMusic;
    }

    @Override
    public String getCid() {
        if (null != subTaskInfo) {
            return subTaskInfo.mCID;
        }
        // Returns an empty string here, while TaskInfoWrapper returns null for the same case, so
        // callers mixing both wrappers must handle both values.
        return "";
    }

    @Override
    public String getGcid() {
        if (null != subTaskInfo) {
            return subTaskInfo.mGCID;
        }
        return "";
    }

    @Override
    public int getFirstMediaState() {
        if (null != subTaskInfo) {
            return subTaskInfo.mFirstMediaState;
        }
        return 0;
    }

    @Override
    public long getFileSize() {
        if (null != subTaskInfo) {
            return subTaskInfo.mFileSize;
        }
        return 0;
    }

    @Override
    public String getTitle() {
        if (null != subTaskInfo) {
            return subTaskInfo.mTitle;
        }
        return null;
    }

    @Override
    public long getDownloadedSize() {
        if (null != subTaskInfo) {
            return subTaskInfo.mDownloadedSize;
        }
        return 0;
    }

    @Override
    public int getTaskStatus() {
        if (null != subTaskInfo) {
            return subTaskInfo.mTaskStatus;
        }
        return -1;
    }

    @Override
    public String getFilePath() {
        if (null != subTaskInfo) {
            // Returns a display name built by DownloadTaskUtils, not the raw local file name
            // returned by getLocalFileName.
            return DownloadTaskUtils.getSubTaskDisplayName(subTaskInfo);
        }
        return null;
    }

    @Override
    public boolean isBtSubTask() {
        // A constant true lets callers tell the two wrappers apart without instanceof, and tells
        // them that getSubIndex holds a sub-index.
        return true;
    }
}
