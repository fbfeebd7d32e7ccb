package com.wellenix.downloader.download.data;

import com.wellenix.download.DownloadManager;

/**
 * One row of the download table as the task store reads it (see TaskManager2): the task's
 * identity, its file, its status (translated by DownloadManager.translateStatus, the raw code in
 * mOriginalStatusCode) and its transfer figures. Loads reuse one object per task id.
 */
public class TaskBasicInfo {
    public long mTaskId = -1;
    public String mTitle;
    public String mUrl;
    public String mRefUrl;
    public String mLocalFileName;
    public long mFileSize;
    public String mCID;
    public String mGCID;
    public long mCreateTime;
    public long mLastModifiedTime;
    public long mDownloadDurationTime;
    public DownloadManager.TaskType mTaskType = DownloadManager.TaskType.UNKNOWN;
    public String mInfoHash;
    public int mOriginalStatusCode;
    public int mTaskStatus;
    public int mFailureReason;
    public String mErrorMsg;
    public int mResLinkTotal;
    public int mResLinkUsed;
    public long mDownloadedSize;
    public long mDownloadSpeed;
    public long mOriginSpeed;
    public long mOriginReceivedSize;
    public long mP2spSpeed;
    public long mP2pReceivedSize;
    public long mP2sReceivedSize;
    public long mP2spReceivedSize;
    public boolean mHasVipChannelSpeedup;
    public long mVipChannelSpeed;
    public int mVipChannelStatusCode;
    public int mVipChannelStatus;
    public long mVipChannelReceivedSize;
    public long mDcdnSpeed;
    public long mDcdnReceivedSize;
    public boolean mTaskInvisible;
    public long mCustomFlags;
    public String mRangeInfoStr;
    public int mVipTrailStatusCode;
    public int mVipTrailStatus;
    public long mSlowAccSpeed;
    public int mSlowAccStatus;
    public int mSlowAccErrno;
    public int mFirstMediaState;
    public int mLanAccState;
    public int mOriginErrcode;
    public int mTaskTypeEXT;
    public int mVipErrorNo;
    public long mGroupId;
    public boolean mPremiumEmergency;
    public long mPremiumBytes;
    public int mPremiumUsing;
    public int mPremiumCount;
    public String mCookiedata;
    public int mTotalFileCount;
    public int mDownloadFileCount;

    public long getTaskId() {
        return mTaskId;
    }

    public void setTaskId(long value) {
        mTaskId = value;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String value) {
        mTitle = value;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String value) {
        mUrl = value;
    }

    public String getRefUrl() {
        return mRefUrl;
    }

    public void setRefUrl(String value) {
        mRefUrl = value;
    }

    public int getTaskStatus() {
        return mTaskStatus;
    }

    public void setTaskStatus(int value) {
        mTaskStatus = value;
    }

    public long getCustomFlags() {
        return mCustomFlags;
    }

    public void setCustomFlags(long value) {
        mCustomFlags = value;
    }

    public String getRangeInfoStr() {
        return mRangeInfoStr;
    }

    public void setRangeInfoStr(String value) {
        mRangeInfoStr = value;
    }

    public boolean isTaskInvisible() {
        return mTaskInvisible;
    }

    public void setTaskInvisible(boolean invisible) {
        mTaskInvisible = invisible;
    }

    /** Copies every field of other into this. */
    public void copyFrom(TaskBasicInfo other) {
        mTaskId = other.mTaskId;
        mTitle = other.mTitle;
        mUrl = other.mUrl;
        mRefUrl = other.mRefUrl;
        mLocalFileName = other.mLocalFileName;
        mFileSize = other.mFileSize;
        mCID = other.mCID;
        mGCID = other.mGCID;
        mCreateTime = other.mCreateTime;
        mLastModifiedTime = other.mLastModifiedTime;
        mDownloadDurationTime = other.mDownloadDurationTime;
        mTaskType = other.mTaskType;
        mInfoHash = other.mInfoHash;
        mOriginalStatusCode = other.mOriginalStatusCode;
        mTaskStatus = other.mTaskStatus;
        mFailureReason = other.mFailureReason;
        mErrorMsg = other.mErrorMsg;
        mResLinkTotal = other.mResLinkTotal;
        mResLinkUsed = other.mResLinkUsed;
        mDownloadedSize = other.mDownloadedSize;
        mDownloadSpeed = other.mDownloadSpeed;
        mOriginSpeed = other.mOriginSpeed;
        mOriginReceivedSize = other.mOriginReceivedSize;
        mP2spSpeed = other.mP2spSpeed;
        mP2pReceivedSize = other.mP2pReceivedSize;
        mP2sReceivedSize = other.mP2sReceivedSize;
        mP2spReceivedSize = other.mP2spReceivedSize;
        mHasVipChannelSpeedup = other.mHasVipChannelSpeedup;
        mVipChannelSpeed = other.mVipChannelSpeed;
        mVipChannelStatusCode = other.mVipChannelStatusCode;
        mVipChannelStatus = other.mVipChannelStatus;
        mVipChannelReceivedSize = other.mVipChannelReceivedSize;
        mDcdnSpeed = other.mDcdnSpeed;
        mDcdnReceivedSize = other.mDcdnReceivedSize;
        mTaskInvisible = other.mTaskInvisible;
        mCustomFlags = other.mCustomFlags;
        mRangeInfoStr = other.mRangeInfoStr;
        mVipTrailStatusCode = other.mVipTrailStatusCode;
        mVipTrailStatus = other.mVipTrailStatus;
        mSlowAccSpeed = other.mSlowAccSpeed;
        mSlowAccStatus = other.mSlowAccStatus;
        mSlowAccErrno = other.mSlowAccErrno;
        mFirstMediaState = other.mFirstMediaState;
        mLanAccState = other.mLanAccState;
        mOriginErrcode = other.mOriginErrcode;
        mTaskTypeEXT = other.mTaskTypeEXT;
        mVipErrorNo = other.mVipErrorNo;
        mGroupId = other.mGroupId;
        mPremiumEmergency = other.mPremiumEmergency;
        mPremiumBytes = other.mPremiumBytes;
        mPremiumUsing = other.mPremiumUsing;
        mPremiumCount = other.mPremiumCount;
        mCookiedata = other.mCookiedata;
        mTotalFileCount = other.mTotalFileCount;
        mDownloadFileCount = other.mDownloadFileCount;
    }
}
