package com.wellenix.downloader.download.data;

/**
 * What the app keeps about a task beside the download table (the task_extra table of
 * TaskExtraStore): where it came from, how it shows, and what is known of its content. TaskInfo
 * fills it in syncExtraInfo and reads it back when the task is first loaded.
 */
public class TaskExtraInfo {
    public long mTaskId = -1;
    public int mSeen;
    public String mCreateOrigin;
    public String mSniffKeyword;
    public String mWebsiteName;
    public String mIconUrl;
    public String mDisplayName;
    public String mRefUrl;
    public long mUserId;
    public int mPlayableState;
    public int mBtSubIndexPlayable = -1;
    public int mVideoDuration;
    public int mVideoWith;
    public int mVideoHeight;
    public int mLegalState;
    public String mCompressedFilePass;
    public String mAdReportEngineJSONStr;
    public String magnetUrl;
    public long taskCustomFlag;
    public String panInvalidateReason;
    public long mMaxDownloadSpeed;
    public boolean runDownloading;
    public String privateFilePath;
    public long sortTime;
    private String extra;
    private String xFileId;
    private String resolution;
    private String newMp4FilePath;

    public TaskExtraInfo() {
    }

    public TaskExtraInfo(long taskId) {
        this.mTaskId = taskId;
    }

    public long getMTaskId() {
        return mTaskId;
    }

    public void setMRefUrl(String refUrl) {
        this.mRefUrl = refUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getXFileId() {
        return xFileId;
    }

    public void setXFileId(String xFileId) {
        this.xFileId = xFileId;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /** "" when the task has no converted mp4, as TaskInfo keeps it. */
    public String getNewMp4FilePath() {
        return newMp4FilePath == null ? "" : newMp4FilePath;
    }

    public void setNewMp4FilePath(String newMp4FilePath) {
        this.newMp4FilePath = newMp4FilePath;
    }
}
