package com.wellenix.downloader.download.data;

import com.wellenix.downloader.download.util.XLFileTypeUtil;

/**
 * One file of a BT task: a row of the BT sub-task table (see SubTaskManager.fillSubTask). Its
 * status is translated as the task's is (8 done, 16 failed ...).
 */
public class BTSubTaskInfo {
    public long mTaskId = -1;
    public long mParentTaskId = -1;
    public int mBTSubIndex = -1;
    public int mBTRealSubIndex = -1;
    public String mTitle;
    public long mFileSize;
    public long mDownloadedSize;
    public String mLocalFileName;
    public String mRangeInfoStr;
    public int mOriginalStatusCode;
    public int mTaskStatus;
    public String mCID;
    public String mGCID;
    public int mVipChannelStatus;
    public int mVipChannelStatusCode;
    public int mVipTrailStatus;
    public int mVipTrailStatusCode;
    public int mFirstMediaState;
    public long mDcdnReceivedSize;
    public long mDcdnSpeed;
    public long mDownloadSpeed;
    public int mVideoDuration;
    public String mDownloadingPlayUrl;
    public String mApkName;
    public XLFileTypeUtil.EFileCategoryType mFileCategoryType;

    public long getTaskId() {
        return mTaskId;
    }

    public long getParentTaskId() {
        return mParentTaskId;
    }

    public int getTaskStatus() {
        return mTaskStatus;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public int getBtSubIndex() {
        return mBTSubIndex;
    }

    public void setBtSubIndex(int index) {
        mBTSubIndex = index;
    }

    public String getLocalFileName() {
        return mLocalFileName;
    }

    public long getDownloadedSize() {
        return mDownloadedSize;
    }

    public long getDownloadSpeed() {
        return mDownloadSpeed;
    }

    /** Percent done, 0 to 100. */
    public float getDownloadProgress() {
        return mFileSize > 0 ? Math.min(100f, mDownloadedSize * 100f / mFileSize) : 0f;
    }

    public int getVideoDuration() {
        return mVideoDuration;
    }

    /** The app's name, for a finished APK whose name has been read; else null. */
    public String getApkName() {
        return mApkName;
    }

    public XLFileTypeUtil.EFileCategoryType getFileCategoryType() {
        return mFileCategoryType;
    }

    /** Whether the file is a video, by its local name or, without one, its title. */
    public boolean isVideoFile() {
        checkFileCategory();
        return mFileCategoryType == XLFileTypeUtil.EFileCategoryType.E_VIDEO_CATEGORY;
    }

    /** Sets the file's kind from its local name, or from its title when it has none yet. */
    public void checkFileCategory() {
        String name = mLocalFileName == null || mLocalFileName.isEmpty() ? mTitle : mLocalFileName;
        mFileCategoryType = XLFileTypeUtil.getFileCategoryType(name);
    }
}
