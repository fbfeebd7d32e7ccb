package com.wellenix.downloader.download.data;

import android.text.TextUtils;
import android.util.LongSparseArray;

import app.download2.GcidManager;
import app.download2.SubTaskManager;

import com.wellenix.download.DownloadManager;
import com.wellenix.downloader.download.util.XLFileTypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A download task as the app shows and handles it: the row of the download table (the fields of
 * TaskBasicInfo, refreshed on every load) together with what the app keeps about it in its extra
 * info (origin, display name, pan file id, video size, seen flag ...) and, for a BT task, its
 * files. The extra fields go to the task_extra table through syncExtraInfo.
 */
public class TaskInfo extends TaskBasicInfo {
    public TaskExtraInfo mExtraInfo;
    public boolean isFirstLoadExtraInfo = true;
    public boolean isNewCreateTask;
    public boolean mShouldAutoSpeedup = true;
    public boolean mIsToastForTask = true;
    public boolean mIsEnteredHighSpeedTrial;
    public boolean mIsFileMissing;
    public boolean mNeedShowCloudAdd;
    /** Bumped on each rename, so lists see the task changed. */
    public int mRevision;
    /** Milliseconds still to go at the current speed; -1 when unknown. */
    public long mDownloadRemainTime = -1;
    public String mAppName;
    public String mIconUrl;
    public String mWebsiteName;
    public String mSniffKeyword;
    public String mUrlEigenvalue;
    public String mAdReportEngineJSONStr;
    /** The mp4 an HLS task was converted to; "" when none (the more sheet makes a File of it). */
    public String newMp4FilePath = "";
    public String resolution;
    public String panInvalidReason;
    public int mBtSubIndexPlayable = -1;
    public int trialSpeedType;
    public int trialRemainTimes;
    public XLFileTypeUtil.EFileCategoryType mFileCategoryType = XLFileTypeUtil.EFileCategoryType.E_OTHER_CATEGORY;

    private String displayName;
    private String createOrigin;
    private String magnetUrl;
    private String extra;
    private String xFileId;
    private String compressFilePass;
    private String privateFilePath;
    private long sortTime;
    private long userId;
    private long taskExtraFlag;
    private int seenFlag;
    private int playableState;
    private int legalState;
    private int videoDuration;
    private int videoWidth;
    private int videoHeight;
    private long videoPlayedTime;
    private boolean runDownloading;
    private BTSubTaskInfo playableBtSubTask;

    public void setTaskBasicInfo(TaskBasicInfo info) {
        copyFrom(info);
    }

    public String getLocalFileName() {
        return mLocalFileName;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public long getDownloadedSize() {
        return mDownloadedSize;
    }

    /** Percent done, 0 to 100. */
    public float getDownloadProgress() {
        return mFileSize > 0 ? Math.min(100f, mDownloadedSize * 100f / mFileSize) : 0f;
    }

    /** How many files the task holds (BT files or group downloads). */
    public int getSubCount() {
        return mTotalFileCount;
    }

    /** Works out the time still to go from the size left and the speed. */
    public void calcTaskInfo() {
        mDownloadRemainTime = mDownloadSpeed > 0 && mFileSize > 0
                ? Math.max(0, mFileSize - mDownloadedSize) * 1000 / mDownloadSpeed : -1;
    }

    /** Brings the derived state up to date with the status just loaded. */
    public void processTaskStatus() {
        calculateTaskRunningData(this);
    }

    public long getDownloadSpeed() {
        return mDownloadSpeed;
    }

    public long getOriginSpeed() {
        return mOriginSpeed;
    }

    public long getDcdnSpeed() {
        return mDcdnSpeed;
    }

    public long getVipChannelSpeed() {
        return mVipChannelSpeed;
    }

    public int getVipChannelStatus() {
        return mVipChannelStatus;
    }

    public int getBasicVipTrailStatus() {
        return mVipTrailStatus;
    }

    public String getCookiedata() {
        return mCookiedata;
    }

    public String getGCID() {
        return mGCID;
    }

    public void setGCID(String gcid) {
        mGCID = gcid;
    }

    /** The content id the resource is known by. */
    public String getResourceGcid() {
        return mGCID;
    }

    public String getCID() {
        return mCID;
    }

    public void setCID(String cid) {
        mCID = cid;
    }

    public String getInfoHash() {
        return mInfoHash;
    }

    public void setInfoHash(String infoHash) {
        mInfoHash = infoHash;
    }

    public DownloadManager.TaskType getTaskType() {
        return mTaskType;
    }

    public void setTaskType(DownloadManager.TaskType taskType) {
        mTaskType = taskType;
    }

    /** The task type's name, such as "HTTP" or "BT". */
    public String getTaskTypeS() {
        return mTaskType == null ? "" : mTaskType.name();
    }

    public int getTaskTypeEXT() {
        return mTaskTypeEXT;
    }

    public void setTaskTypeEXT(int taskTypeExt) {
        mTaskTypeEXT = taskTypeExt;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public int getOriginalStatusCode() {
        return mOriginalStatusCode;
    }

    public int getFirstMediaState() {
        return mFirstMediaState;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public long getDownloadDurationTime() {
        return mDownloadDurationTime;
    }

    public boolean isBt() {
        return mTaskType == DownloadManager.TaskType.BT;
    }

    public boolean isGroupTask() {
        return mTaskType == DownloadManager.TaskType.GROUP;
    }

    /** A download inside a group task. */
    public boolean isGroupSubTask() {
        return mGroupId > 0;
    }

    public boolean isHLS() {
        return mTaskType == DownloadManager.TaskType.HLS
                || "m3u8".equals(XLFileTypeUtil.getExtensionByUrl(mUrl));
    }

    /**
     * A magnet whose torrent has come: the BT task made from that torrent stands for it in the
     * lists.
     */
    public boolean isInvisibleMagnet() {
        return mTaskType == DownloadManager.TaskType.MAGNET && mTaskStatus == DownloadManager.STATUS_SUCCESSFUL;
    }

    /** A download of a file of the user's cloud drive. */
    public boolean isPanTask() {
        return !TextUtils.isEmpty(xFileId);
    }

    /** A cloud-drive download started to be played. */
    public boolean isPanVodTask() {
        return isPanTask() && mTaskTypeEXT == DownloadManager.TaskTypeExt.VOD.ordinal();
    }

    /** The url the task downloads from: the magnet it came from, if any, else its url. */
    public String getTaskDownloadUrl() {
        return TextUtils.isEmpty(magnetUrl) ? mUrl : magnetUrl;
    }

    public String getMagnetUrl() {
        return magnetUrl;
    }

    public void setMagnetUrl(String magnetUrl) {
        this.magnetUrl = magnetUrl;
    }

    /** Where the file is now: the private folder it was moved to, an mp4 made of it, or its download path. */
    public String getRealLocalFilePath() {
        if (!TextUtils.isEmpty(privateFilePath)) {
            return privateFilePath;
        }
        if (!TextUtils.isEmpty(newMp4FilePath)) {
            return newMp4FilePath;
        }
        return mLocalFileName;
    }

    /** The local file to play, or "" while it is not there. */
    public String getLocalPlayUri() {
        String path = getRealLocalFilePath();
        return !TextUtils.isEmpty(path) && new File(path).isFile() ? path : "";
    }

    /** Downloaded ranges of the file at index as start, length pairs. */
    public long[] getRangeInfos(int index) {
        if (isBt()) {
            BTSubTaskInfo sub = getSubTaskByIndex(index);
            return sub == null ? null : new long[]{0, sub.mDownloadedSize};
        }
        return new long[]{0, mDownloadedSize};
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The task's name as shown: its display name, else the file name of its local path. */
    public String getNormalizeFileName() {
        if (displayName != null && !displayName.isEmpty()) {
            return displayName;
        }
        return mLocalFileName == null ? "" : new java.io.File(mLocalFileName).getName();
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCreateOrigin() {
        return createOrigin;
    }

    public void setCreateOrigin(String createOrigin) {
        this.createOrigin = createOrigin;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getPanInvalidReason() {
        return panInvalidReason;
    }

    public void setPanInvalidReason(String reason) {
        this.panInvalidReason = reason;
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

    public void setAdReportEngineJSONStr(String json) {
        mAdReportEngineJSONStr = json;
    }

    public void setCompressFilePass(String password) {
        compressFilePass = password;
    }

    public void setLegalState(int legalState) {
        this.legalState = legalState;
    }

    public void setTaskExtraFlag(long flag) {
        taskExtraFlag = flag;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public long getVideoPlayedTime() {
        return videoPlayedTime;
    }

    public String getPrivateFilePath() {
        return privateFilePath;
    }

    public long getSortTime() {
        return sortTime;
    }

    /** The task's file was moved to path (the private folder); sortTime orders it there. */
    public void setPrivateFilePathAndSortTime(String path, long sortTime) {
        this.privateFilePath = path;
        this.sortTime = sortTime;
    }

    public boolean getRunDownloading() {
        return runDownloading;
    }

    public void setRunDownloading(boolean runDownloading) {
        this.runDownloading = runDownloading;
    }

    public void setSeenFlag(int seen) {
        this.seenFlag = seen;
    }

    public boolean isUnseen() {
        return seenFlag == 0;
    }

    /** Marks the task seen and keeps that in its extra info. */
    public void setTaskSeen() {
        seenFlag = 1;
        syncExtraInfo();
    }

    /** Whether the task's file has been opened (the task_consume table). */
    public boolean isConsumed() {
        return false;
    }

    public void setPlayableState(int playableState) {
        this.playableState = playableState;
    }

    /** A file of the task can be played while it downloads. */
    public boolean isInPlayableState() {
        return playableState != 0;
    }

    public void setBtSubIndexPlayable(int index) {
        mBtSubIndexPlayable = index;
    }

    public BTSubTaskInfo getPlayableBtSubTask() {
        return playableBtSubTask;
    }

    public void setPlayableBtSubTask(BTSubTaskInfo subTask) {
        playableBtSubTask = subTask;
        if (subTask != null) {
            mBtSubIndexPlayable = subTask.mBTSubIndex;
        }
    }

    /** Whether the server is still to say if the resource may be downloaded. */
    public boolean needQueryLegalStateFromServer() {
        return legalState == 0 && mTaskStatus == DownloadManager.STATUS_SUCCESSFUL;
    }

    /** Queues the task for GcidManager's gcid lookup. */
    public void queryGcid() {
        synchronized (GcidManager.INSTANCE.taskCache) {
            GcidManager.INSTANCE.taskCache.put(mTaskId, this);
        }
    }

    /** Fills mExtraInfo (made when missing) from this task's fields. */
    public void syncExtraInfo() {
        if (mExtraInfo == null) {
            mExtraInfo = new TaskExtraInfo(mTaskId);
        }
        TaskExtraInfo info = mExtraInfo;
        info.mTaskId = mTaskId;
        info.mSeen = seenFlag;
        info.mCreateOrigin = createOrigin;
        info.mSniffKeyword = mSniffKeyword;
        info.mWebsiteName = mWebsiteName;
        info.mIconUrl = mIconUrl;
        info.mDisplayName = displayName;
        info.mRefUrl = mRefUrl;
        info.mUserId = userId;
        info.mPlayableState = playableState;
        info.mBtSubIndexPlayable = mBtSubIndexPlayable;
        info.mVideoDuration = videoDuration;
        info.mVideoWith = videoWidth;
        info.mVideoHeight = videoHeight;
        info.mLegalState = legalState;
        info.mCompressedFilePass = compressFilePass;
        info.mAdReportEngineJSONStr = mAdReportEngineJSONStr;
        info.magnetUrl = magnetUrl;
        info.taskCustomFlag = taskExtraFlag;
        info.panInvalidateReason = panInvalidReason;
        info.runDownloading = runDownloading;
        info.privateFilePath = privateFilePath;
        info.sortTime = sortTime;
        info.setExtra(extra);
        info.setXFileId(xFileId);
        info.setResolution(resolution);
        info.setNewMp4FilePath(newMp4FilePath);
    }

    /** Derives what the row doesn't hold: a title from the file name and the file's kind. */
    public void refreshSingleTaskInfo() {
        if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mLocalFileName)) {
            mTitle = new File(mLocalFileName).getName();
        }
        mFileCategoryType = XLFileTypeUtil.getFileCategoryByUrl(
                TextUtils.isEmpty(mLocalFileName) ? mTitle : mLocalFileName, mUrl);
    }

    /** A finished task whose file is gone is marked missing. */
    public static void calculateTaskRunningData(TaskInfo task) {
        String path = task.getRealLocalFilePath();
        task.mIsFileMissing = task.mTaskStatus == DownloadManager.STATUS_SUCCESSFUL
                && !task.isBt() && !task.isGroupTask()
                && (TextUtils.isEmpty(path) || !new File(path).exists());
    }

    /** Takes this BT task's files from SubTaskManager. */
    public void updateBTSubTaskInfo() {
        getBTSubTaskInfos();
    }

    /**
     * This BT task's files: SubTaskManager's list for this parent, built from its loaded sub-tasks
     * again once its loader has dropped it (a file came or went), and kept only after that
     * loader's first load.
     */
    public List<BTSubTaskInfo> getBTSubTaskInfos() {
        SubTaskManager manager = SubTaskManager.instance;
        synchronized (manager.lock) {
            List<BTSubTaskInfo> subTasks = manager.subTasksByParent.get(mTaskId);
            if (subTasks == null) {
                subTasks = new ArrayList<>();
                LongSparseArray<BTSubTaskInfo> all = manager.tasks;
                for (int i = 0; i < all.size(); i++) {
                    if (all.valueAt(i).mParentTaskId == mTaskId) {
                        subTasks.add(all.valueAt(i));
                    }
                }
                java.util.Collections.sort(subTasks, (a, b) -> Integer.compare(a.mBTSubIndex, b.mBTSubIndex));
                if (!manager.firstLoad) {
                    manager.subTasksByParent.put(mTaskId, subTasks);
                }
            }
            return subTasks;
        }
    }

    /** Ids of this BT task's files. */
    public List<Long> getBtSubExtraInfos() {
        List<Long> ids = new ArrayList<>();
        for (BTSubTaskInfo sub : getBTSubTaskInfos()) {
            ids.add(sub.mTaskId);
        }
        return ids;
    }

    public BTSubTaskInfo getFirstSubTask() {
        List<BTSubTaskInfo> subTasks = getBTSubTaskInfos();
        return subTasks.isEmpty() ? null : subTasks.get(0);
    }

    public BTSubTaskInfo getSubTaskByIndex(int index) {
        for (BTSubTaskInfo sub : getBTSubTaskInfos()) {
            if (sub.mBTSubIndex == index) {
                return sub;
            }
        }
        return null;
    }

    /** A BT task that downloads one file. */
    public boolean isOnlyOneFile() {
        return isBt() && (mTotalFileCount == 1 || getBTSubTaskInfos().size() == 1);
    }

    /** Drops the given files from this BT task's list. */
    public void deleteBtSubTasks(List<Long> subTaskIds) {
        List<BTSubTaskInfo> kept = new ArrayList<>(getBTSubTaskInfos());
        kept.removeIf(sub -> subTaskIds.contains(sub.mTaskId));
        synchronized (SubTaskManager.instance.lock) {
            SubTaskManager.instance.subTasksByParent.put(mTaskId, kept);
        }
    }
}
