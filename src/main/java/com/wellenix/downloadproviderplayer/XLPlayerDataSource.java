/*
 * Describes one media item for the player and works out where it plays from: a file on disk, a
 * download task, a network URL or an XFile. The Builder fills the private constructor, which
 * copies its values and fills empty ones from the TaskInfo. open() may reload task data from
 * DownloadTaskManager, then picks the final play URL by play type. For local files it records size
 * and head/tail bytes and may open a ParcelFileDescriptor before it reports to the OpenListener.
 * Most getters read the sub-task accessor first, then the TaskInfo, the XFile and the plain
 * fields, while close, onError and destroy release the listener and descriptor.
 */
package com.wellenix.downloadproviderplayer;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.AppContext;
import app.download.XLDownloaderImpl;
import org.bouncycastle.util.encoders.Hex;
import app.util.AppLogger;
import app.player2.PlayerControl;
import app.player.state.MediaPlayerImpl;
import app.player.source.PlayDataSource;
import app.download.info.SubTaskInfoWrapper;
import app.download.info.TaskInfoAccessor;
import app.download.info.TaskInfoWrapper;
import app.download2.DownloadTaskManager;

import com.wellenix.downloader.download.data.BTSubTaskInfo;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloader.download.util.DownloadTaskUtils;
import com.wellenix.downloadproviderplayer.util.PlayProgressRanges;
import com.wellenix.uikit.seekbar.TaskRangeInfo;
import com.wellenix.xpan.bean.XFile;
import com.wellenix.xpan.bean.XMedia;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class XLPlayerDataSource extends PlayDataSource
        implements Serializable {
    private static final String TAG = "XLPlayerDataSource";

    /**
     * open() writes these into mXFilePlayType for play type 4. SERVER is the default, DOWNLOAD is
     * used when a completed local task is found, and LOCAL is used when the file is on disk
     * through the XFile's own task, mLocalFileName or the XFile's download path.
     */
    public static final String XFilePlayType_LOCAL = "local_xlpan";
    public static final String XFilePlayType_SERVER = "server_xlpan";
    public static final String XFilePlayType_DOWNLOAD = "download_xlpan";
    private boolean mNeedSetPlayerScreenType;
    private String mFileId;
    private String mFileSpace;
    private boolean mShowControlsAfterPrepared;
    private boolean mIsHideMoreLittleScreen;
    private boolean mIsShareEnable;
    private boolean mIsSavePanEnable;
    private boolean mIsSavePlayRecord;
    private String mFrom;
    private boolean mIsShowSelectButton;
    private boolean mOpenForPreview;
    private String mExtra;
    private String mVideoSubtitle;

    /**
     * Transient, like the other object references below, so a deserialized copy holds null here
     * and the getters fall back to plain fields such as mCID, mGCID and mFileId.
     */
    private transient TaskInfo mTaskInfo;
    /**
     * Holds either a SubTaskInfoWrapper around one BT sub-task or a TaskInfoWrapper around a
     * separate group task. getSubTaskInfo and getGroupSubTask tell them apart with instanceof, and
     * most getters read this before mTaskInfo.
     */
    private transient TaskInfoAccessor mSubTaskInfoIntf;
    /**
     * Starts at -1. It is set by setTaskId, by createPlayInfo or by open()'s local-task branch,
     * and open() reloads by id only when it is above 0. getTaskId reads mTaskInfo, not this field.
     */
    private long mTaskId;
    private long mSubTaskId;
    private long mGroupSubTaskId;
    private String mSourceId;
    /**
     * Fixed by the Builder. When true, open() re-reads the task and sub-task from
     * DownloadTaskManager before it builds play info; otherwise it builds from the objects already
     * held.
     */
    private final boolean mSyncTaskInfo;
    private volatile boolean mIsWaitTaskRunning = true;
    private int mVideoAudioTrack;
    private boolean mIsAudio;
    private String mCID;
    /**
     * Fallback GCID for getGCID, used only when no sub-task, task or XFile is held; the
     * constructor sets it to null.
     */
    private String mGCID;

    private transient volatile XFile mXFile;
    private String mXMediaId;
    private String mXMediaCategory;
    private String mResolution;
    private long mVodTaskId;
    private String mXTaskId;
    private int mXUploadTaskId;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoDuration;
    /**
     * Stays -1 until a BT sub-task sets it. getCacheProgress passes it as the range index to
     * getTaskRangeInfos.
     */
    private int mBtSubIndex;
    private String mPlayUrl;
    /**
     * The is...Play predicates read this code: 0 for isLocalFilePlay, 1 for isBxbbPlay, 2 for
     * isUrlShortMoviePlay, 3 for the sniff checks, 4 for isXPanPlay and 5 for isRemoteDevicePlay.
     * open() handles only 0, 2, 3 and 4, and sends the others, including the default 1, to
     * onOpenFailed.
     */
    private int mPlayType;

    private String mSourceUrl;
    private String mTitle;
    private String mLocalFileName;
    private String mWebUrl;
    private String mWebCookie;
    private String mWebUserAgent;
    private String mCoverUrl;

    private long mFileSize;
    private long mBeforePlayCost;
    /**
     * Created in the constructor and reused by every getCacheProgress call, which overwrites its
     * length and ranges in place. It is transient, so it is null after deserialization and
     * getCacheProgress then returns null.
     */
    private transient PlayProgressRanges mProgressRanges;
    private transient OpenListener mListener;

    /**
     * Free key/value store for callers, created in the constructor. It is not transient, so the
     * stored values must be Serializable if this object is serialized.
     */
    private HashMap<Object, Object> mUserData;

    private String mXFilePlayType;
    private String mXFilePlayTypeDetail;
    /**
     * Hex of the first and last eight bytes, joined by '-'. Each open() resets it to empty, and
     * getLocalFileInfo fills it only for files of at least 16 bytes.
     */
    private String mLocalFileHeadTailData;
    private boolean mLocalFileExist;
    private long mLocalFileSize;

    /**
     * Turns a local content or file URI into an open descriptor that the player can use instead of
     * the path string, and leaves other paths alone.
     */
    private void checkLocalPathForDescriptor(String path) {
        AppLogger.target.debug(TAG, "checkLocalPathForDescriptor, videoPath : " + path);
        if (path != null && path.startsWith("/external/video")) {
            path = "content://media" + path;
        }
        // Plain filesystem paths and http URLs return here, before the previous descriptor is
        // touched, so that descriptor stays open and the player uses the path string.
        if (path == null || (!path.startsWith("content://") && !path.startsWith("file://"))) {
            AppLogger.target.debug(TAG, "checkLocalPathForDescriptor, 使用链接打开");
            return;
        }
        AppLogger.target.debug(TAG, "checkLocalPathForDescriptor, 使用文件描述符打开");
        // Only one descriptor is held at a time. The previous one is closed and both fields are
        // cleared before the new open, so if the open below fails, both stay null.
        if (this.mPlayParcelDescriptor != null) {
            try {
                this.mPlayParcelDescriptor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mPlayParcelDescriptor = null;
            this.mPlayFileDescriptor = null;
        }
        try {
            Uri uri = Uri.parse(path);
            AppContext.context.grantUriPermission(AppContext.context.getPackageName(), uri, 1);
            // The ParcelFileDescriptor is kept in its field so destroy, onError or the next call
            // here can close it. The raw FileDescriptor is usable only while that parcel stays
            // open.
            this.mPlayFileDescriptor = (this.mPlayParcelDescriptor = AppContext.context.getContentResolver().openFileDescriptor(uri, "r")).getFileDescriptor();
            if (this.mPlayFileDescriptor != null) {
                AppLogger.target.debug(TAG, "checkLocalPath, startBxbb with mPlayFileDescriptor");
            }
        } catch (Exception e) {
            AppLogger.logError(TAG, e);
            AppLogger.log(TAG, "checkLocalPath, FileNotFoundException");
        }
    }

    /**
     * Derives play type, play URL and identity fields from a task and an optional sub-task
     * accessor. It starts at play type 1 and drops to 0 only when status is 8 and
     * DownloadTaskUtils.isRealFileValid accepts the task. With no accessor, an unfinished task
     * becomes type 3 and uses the task's URL. Example: an accessor whose sub-task has status 2
     * leaves the type at 1 and mPlayUrl unchanged.
     */
    private void createPlayInfo(TaskInfo taskInfo, TaskInfoAccessor taskInfoAccessor, String from) {
        if (taskInfo != null) {
            this.mTaskId = taskInfo.getTaskId();
            this.mPlayType = 1;
            if (taskInfoAccessor != null) {
                // Either status counts, so a finished sub-task inside an unfinished parent, or the
                // reverse, plays locally. The file check is always made on the parent task.
                if ((taskInfo.getTaskStatus() == 8 || taskInfoAccessor.getTaskStatus() == 8)
                        && DownloadTaskUtils.isRealFileValid(taskInfo)) {
                    this.mPlayType = 0;
                    this.mPlayUrl = taskInfoAccessor.getLocalFileName();
                }
                // The sub index goes to a different field for each wrapper kind. A BT sub-task
                // narrows it to int for mBtSubIndex, and a group sub-task keeps the long in
                // mGroupSubTaskId.
                if (taskInfoAccessor.isBtSubTask()) {
                    this.mBtSubIndex = (int) taskInfoAccessor.getSubIndex();
                } else {
                    this.mGroupSubTaskId = taskInfoAccessor.getSubIndex();
                }
                this.mTitle = taskInfoAccessor.getFilePath();
                this.mCID = taskInfoAccessor.getCid();
                this.mGCID = taskInfoAccessor.getGcid();
                this.mFileSize = taskInfoAccessor.getFileSize();
                this.mLocalFileName = taskInfoAccessor.getLocalFileName();
            } else {
                if (taskInfo.getTaskStatus() == 8 && DownloadTaskUtils.isRealFileValid(taskInfo)) {
                    this.mPlayType = 0;
                    this.mPlayUrl = taskInfo.getLocalPlayUri();
                } else {
                    AppLogger.target.debug(TAG, "createPlayInfo 没有本地文件，走了在线播放");
                    this.mPlayType = 3;
                    this.mPlayUrl = taskInfo.getUrl();
                }
                this.mTitle = DownloadTaskUtils.getTaskDisplayName(taskInfo);
                this.mCID = taskInfo.getCID();
                this.mGCID = taskInfo.getGCID();
                this.mFileSize = taskInfo.getFileSize();
                this.mLocalFileName = taskInfo.getLocalFileName();
            }
            // Set for every non-null task, replacing the null the constructor left, so from then
            // on getSourceUrl returns it directly.
            this.mSourceUrl = taskInfo.getTaskDownloadUrl();
        }
    }

    /**
     * Uses the held task objects as they are, without asking DownloadTaskManager. With no task it
     * only logs and leaves the play fields unchanged.
     */
    private void createTaskPlayInfo(String from) {
        if (this.mTaskInfo != null) {
            this.createPlayInfo(this.mTaskInfo, this.mSubTaskInfoIntf, from);
        } else {
            AppLogger.log(TAG, "createTaskPlayInfo, mTaskInfo is null");
        }
    }

    /**
     * Records whether a local file exists, its size and a head/tail fingerprint in
     * mLocalFileExist, mLocalFileSize and mLocalFileHeadTailData. The returned string is always
     * empty, so callers read the fields. A missing file makes the RandomAccessFile constructor
     * throw, which is caught and logged and leaves mLocalFileSize at File.length()'s 0. A null
     * path also fails inside the try.
     */
    private String getLocalFileInfo(String path) {
        RandomAccessFile randomAccessFile = null;
        byte[] head;
        byte[] tail;
        try {
            head = new byte[8];
            tail = new byte[8];
            File file = new File(path);
            this.mLocalFileExist = file.exists();
            AppLogger.target.debug(TAG, "getLocalFileInfo, mLocalFileExist : " + this.mLocalFileExist);
            this.mLocalFileSize = file.length();
            AppLogger.target.debug(TAG, "getLocalFileInfo, mLocalFileSize : " + this.mLocalFileSize);
            randomAccessFile = new RandomAccessFile(path, "r");
            long length = randomAccessFile.length();
            // The size read through the open file replaces the File.length() value read above.
            this.mLocalFileSize = length;
            AppLogger.target.debug(TAG, "getLocalFileInfo, mLocalFileSize2 : " + this.mLocalFileSize);
            // Below 16 bytes the head and tail ranges would overlap, so no fingerprint is taken
            // and the field keeps the empty value open() set. Example: a 1000-byte file gives
            // bytes 0-7 and 992-999, each as 16 hex digits, joined into a 33-character string.
            if (length < 16) {
                AppLogger.log(TAG, "getLocalFileInfo, 文件字节太少，" + randomAccessFile.length());
            } else {
                randomAccessFile.read(head, 0, 8);
                randomAccessFile.seek(length - 8);
                randomAccessFile.read(tail, 0, 8);
                this.mLocalFileHeadTailData = Hex.toHexString(head) + "-" + Hex.toHexString(tail);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log(TAG, "getLocalFileInfo exception, " + e.getMessage());
        } finally {
            // Closed in finally so the handle is released on both the success path and the
            // exception path.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        AppLogger.target.debug(TAG, "getLocalFileInfo, mLocalFileHeadTailData : " + this.mLocalFileHeadTailData);
        return "";
    }

    /**
     * Finds a local copy of an XFile. It tries a completed task from getXpanPlayLocalTask first,
     * then the path in the XFile's extra data if that file exists, and returns null when neither
     * is found; hasLocalFile tests that null.
     */
    public static String getLocalFilePath(XFile xFile) {
        TaskInfo task = getXpanPlayLocalTask(xFile);
        if (task != null) {
            return task.getLocalFileName();
        }

        if (xFile != null
                && xFile.getExtra() != null
                && !TextUtils.isEmpty(xFile.getExtra().getDownloadPath())
                && new File(xFile.getExtra().getDownloadPath()).exists()) {
            return xFile.getExtra().getDownloadPath();
        }
        return null;
    }

    /**
     * Builds the downloaded ranges of one task as TaskRangeInfo objects; getCacheProgress passes
     * mBtSubIndex as index. getRangeInfos gives flat (start, length) pairs, which are turned into
     * (start, end) in the array it returned. They are then passed through
     * playCore.getSampleOffsets and turned back into start/length objects. Returns null when the
     * task is gone or has fewer than two values.
     */
    public static List<TaskRangeInfo> getTaskRangeInfos(long taskId, int index, PlayerControl playCore) {
        final TaskInfo taskInfo  = DownloadTaskManager.INSTANCE.getTask(taskId);
        long[] ranges = taskInfo != null ? taskInfo.getRangeInfos(index) : null;
        List<TaskRangeInfo> taskRangeInfos = null;
        if (ranges != null && ranges.length > 1) {
            taskRangeInfos = new ArrayList<>(ranges.length / 2);
            // turn (start, length) pairs into (start, end) pairs
            for (int i = 0; i < ranges.length - 1; i += 2) {
                ranges[i + 1] += ranges[i];
            }
            // Example: [0, 100, 300, 50] becomes [0, 100, 300, 350] before this call. The result
            // is read in pairs, and the loop bound skips a trailing odd element.
            ranges = playCore.getSampleOffsets(ranges);
            for (int i = 0; i < ranges.length - 1; i += 2) {
                TaskRangeInfo taskRangeInfo = new TaskRangeInfo();
                taskRangeInfo.setStartPosition(ranges[i]);
                // Length is the end of the mapped pair minus its start, e.g. a pair (300, 350)
                // gives start 300 and length 50.
                taskRangeInfo.setLength(ranges[i + 1] - ranges[i]);
                taskRangeInfos.add(taskRangeInfo);
            }
        }

        return taskRangeInfos;
    }

    /**
     * Looks for a completed download of the XFile in two places, in this order. First the task id
     * stored in the XFile's extra data, then a task found by the XFile's hash through the engine's
     * findTaskByName. A candidate counts only with status 8 and a non-empty local file name that
     * exists on disk; otherwise the result is null. Each call repeats the manager lookups and file
     * checks, and open() and isXPanLocalPathPlay call it repeatedly.
     */
    public static TaskInfo getXpanPlayLocalTask(XFile xFile) {
        TaskInfo taskInfo = null;

        if (xFile != null) {
            if (xFile.getExtra() != null) {
                long taskId = xFile.getExtra().getTaskId();
                TaskInfo extraTask = DownloadTaskManager.INSTANCE.getTask(taskId);
                AppLogger.target.debug(TAG, "getXpanPlayLocalTask, taskId : " + taskId + " title : " + xFile.getName());
                if (extraTask != null && extraTask.getTaskStatus() == 8) {
                    if (!TextUtils.isEmpty(extraTask.getLocalFileName()) && new File(extraTask.getLocalFileName()).exists()) {
                        taskInfo = extraTask;

                        AppLogger.target.debug(TAG, "getXpanPlayLocalTask, 有取回任务， ret : " + taskInfo);
                    } else {
                        AppLogger.log(TAG, "getXpanPlayLocalTask, local file not exist");
                    }
                } else {
                    AppLogger.target.debug(TAG, "getXpanPlayLocalTask, 取回任务不存在或未完成， taskInfo : " + extraTask);
                }

            }

            if (taskInfo == null) {
                String hash = xFile.getHash();
                // The engine is cast to XLDownloaderImpl to reach findTaskByName, and the hash is
                // passed as the name.
                XLDownloaderImpl downloadEngine = (XLDownloaderImpl) DownloadTaskManager.INSTANCE.engine;
                TaskInfo downloadCenterTask = downloadEngine.findTaskByName(hash);
                if (downloadCenterTask != null && downloadCenterTask.getTaskStatus() == 8) {
                    if (TextUtils.isEmpty(downloadCenterTask.getLocalFileName()) || !new File(downloadCenterTask.getLocalFileName()).exists()) {
                        AppLogger.log(TAG, "getXpanPlayLocalTask, downloadCenterTask file not exist");
                    } else {
                        taskInfo = downloadCenterTask;
                        AppLogger.target.debug(TAG, "getXpanPlayLocalTask, 有下载中心任务， ret : " + taskInfo);
                    }
                } else {
                    AppLogger.target.debug(TAG, "getXpanPlayLocalTask, 下载中心任务不存在或未完成， downloadCenterTask : " + downloadCenterTask);
                }
            }
        }

        return taskInfo;
    }

    public static boolean hasLocalFile(XFile xFile) {
        return getLocalFilePath(xFile) != null;
    }

    /**
     * Reloads mTaskInfo and the sub-task accessor from DownloadTaskManager, then rebuilds play
     * info. groupSubTaskId is a BT sub index when isBt is true and a separate task id otherwise,
     * and a negative value skips the sub-task lookup. Failed lookups only log, so the task or
     * accessor already held stays in place. createTaskPlayInfo runs in every case, even for a
     * negative taskId.
     */
    private void initWithTaskInfo(long taskId, long groupSubTaskId, boolean isBt, String from) {
        if (taskId >= 0) {
            TaskInfo taskInfo = DownloadTaskManager.INSTANCE.getTask(taskId);
            if (taskInfo != null) {
                this.mTaskInfo = taskInfo;
                AppLogger.target.debug(TAG, "initWithTaskInfo, mTaskInfo 重新赋值");
                if (groupSubTaskId >= 0) {
                    if (isBt) {
                        // The task is fetched a second time here. The sub-task is found by its
                        // index, narrowed to int, and wrapped together with the parent task.
                        TaskInfo basicTask = DownloadTaskManager.INSTANCE.getTask(taskId);
                        if (basicTask != null) {
                            BTSubTaskInfo btSubTaskInfo = basicTask.getSubTaskByIndex((int) groupSubTaskId);
                            if (btSubTaskInfo != null) {
                                AppLogger.target.debug(TAG, "initWithTaskInfo, mSubTaskInfo 重新赋值");
                                this.mSubTaskInfoIntf = new SubTaskInfoWrapper(this.mTaskInfo, btSubTaskInfo);
                            }
                            if (btSubTaskInfo == null) {
                                AppLogger.log(TAG, "initWithTaskInfo, btSubTaskInfo null, btSubtaskIndex : " + groupSubTaskId);
                            } else {
                                AppLogger.target.debug(TAG, "initWithTaskInfo, " + btSubTaskInfo.mTitle + " index : " + btSubTaskInfo.mBTSubIndex + " subStatus : " + btSubTaskInfo.mTaskStatus);
                            }
                        } else {
                            AppLogger.log(TAG, "initWithTaskInfo, xlBasicTask null, btSubtaskIndex : " + groupSubTaskId);
                        }
                    } else {
                        // For group downloads the sub id is itself a task id in the manager. It is
                        // wrapped so that it is read through the same TaskInfoAccessor interface.
                        TaskInfo groupTaskInfo = DownloadTaskManager.INSTANCE.getTask(groupSubTaskId);
                        if (groupTaskInfo != null) {
                            this.mSubTaskInfoIntf = new TaskInfoWrapper(groupTaskInfo);
                        }
                        AppLogger.log(TAG, "initWithTaskInfo, groupSubTaskInfo : " + groupTaskInfo + " subTaskId : " + groupSubTaskId);
                    }
                }
            } else {
                AppLogger.log(TAG, "initWithTaskInfo, taskInfo null, taskId : " + taskId);
            }
        } else {
            AppLogger.target.debug(TAG, "initWithTaskInfo, taskId : " + taskId);
        }
        this.createTaskPlayInfo(from);
    }

    /**
     * Reports through the listener that open() saved, and does nothing once close() or onError()
     * has cleared it. "0" is the only code this class passes.
     */
    private void notifyOpenComplete(String errorCode) {
        if (this.mListener != null) {
            this.mListener.onOpened(this, errorCode);
        }
    }

    /**
     * Only drops the listener, so later open results are not delivered. The descriptor stays open
     * until destroy(), onError() or the next descriptor open.
     */
    @Override
    public void close() {
        AppLogger.target.debug(TAG, "close");
        this.mListener = null;
    }

    /**
     * Drops the listener, then closes the held ParcelFileDescriptor. Close errors are printed and
     * ignored.
     */
    @Override
    public void destroy() {
        AppLogger.target.debug(TAG, "destroy");
        this.close();
        if (this.mPlayParcelDescriptor != null) {
            try {
                this.mPlayParcelDescriptor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public long getBeforePlayCost() {
        return this.mBeforePlayCost;
    }

    public int getBtSubIndex() {
        return this.mBtSubIndex;
    }

    /**
     * Order of preference: sub-task accessor, task, XFile hash, then the stored mCID. The XFile
     * hash is returned as it is, while getGCID upper-cases it.
     */
    public String getCID() {
        return this.mSubTaskInfoIntf != null ?
                this.mSubTaskInfoIntf.getCid() : (this.mTaskInfo != null ? this.mTaskInfo.getCID() :
                (mXFile != null ? mXFile.getHash() : this.mCID));
    }

    /**
     * Refreshes the shared mProgressRanges for the current media duration and returns that same
     * object. Without a task, or when deserialization left the ranges null, it returns
     * mProgressRanges unchanged. A finished task (status 8) becomes one range covering the whole
     * duration. Otherwise the task's downloaded ranges come from getTaskRangeInfos, which can give
     * null.
     */
    @Nullable
    public PlayProgressRanges getCacheProgress(PlayerControl mediaPlayerInfo, int mediaDuration) {
        if (this.mTaskInfo == null || this.mProgressRanges == null) {
            return this.mProgressRanges;
        }

        PlayProgressRanges progressRanges = this.mProgressRanges;
        // Negative durations are clamped, e.g. -1 becomes 0.
        progressRanges.mLength = Math.max(0, mediaDuration);

        if (this.mTaskInfo.getTaskStatus() == 8) {
            TaskRangeInfo taskRangeInfo = new TaskRangeInfo();
            taskRangeInfo.setLength(Math.max(0, mediaDuration));
            // Example: a duration of 120000 gives one range of length 120000 with no start set.
            progressRanges.mRanges = Collections.singletonList(taskRangeInfo);
        } else {
            progressRanges.mRanges = getTaskRangeInfos(this.mTaskInfo.getTaskId(), this.mBtSubIndex, mediaPlayerInfo);
        }
        return progressRanges;
    }

    public String getCoverUrl() {
        return this.mCoverUrl;
    }

    /**
     * Reads the index from the wrapped BTSubTaskInfo, not from mBtSubIndex. Returns -1 when there
     * is no accessor or it wraps a group task.
     */
    public int getCurrentBtSubIndex() {
        BTSubTaskInfo btSubTaskInfo = this.getSubTaskInfo();
        return btSubTaskInfo != null ? btSubTaskInfo.mBTSubIndex : -1;
    }

    public String getDownloadUrl() {
        return this.mSourceUrl;
    }

    /**
     * Takes the first available source among sub-task, task and XFile primary media, and
     * multiplies its value by 1000, e.g. 95 becomes 95000. Only when that gives 0 does
     * mVideoDuration apply, and it is returned without scaling.
     */
    @Override
    public int getDuration() {
        int duration;

        if (this.mSubTaskInfoIntf != null) {
            duration = this.mSubTaskInfoIntf.getVideoDuration() * 1000;
        } else if (this.mTaskInfo != null) {
            duration = this.mTaskInfo.getVideoDuration() * 1000;
        } else if (this.mXFile != null && this.mXFile.getPrimaryMedia() != null) {
            duration = this.mXFile.getPrimaryMedia().getDuration() * 1000;
        } else {
            duration = 0;
        }

        if (duration == 0 && this.mVideoDuration != 0) {
            duration = this.mVideoDuration;
        }
        return duration;
    }

    public String getExtra() {
        return this.mExtra;
    }

    @Override
    public void setDuration(int duration) {

    }

    @Override
    public String getFileId() {
        return mXFile != null
                ? mXFile.getId()
                : mFileId;
    }

    /**
     * Order of preference: sub-task, task, then for local play (type 0) the descriptor's stat
     * size, then the length of the file named by the play URL. Returns 0 if none of these applies;
     * mFileSize is not read here.
     */
    @Override
    public long getFileSize() {
        if (this.getSubTaskInfoIntf() != null) {
            return this.getSubTaskInfoIntf().getFileSize();
        }
        if (this.getTaskInfo() != null) {
            return this.getTaskInfo().getFileSize();
        }
        if (this.isLocalFilePlay() && this.getPlayParcelDescriptor() != null) {
            return this.getPlayParcelDescriptor().getStatSize();
        }
        if (this.isLocalFilePlay() && !TextUtils.isEmpty(this.getPlayUrl())) {
            File file = new File(this.getPlayUrl());
            if (file.exists()) {
                return file.length();
            }
        }
        return 0L;
    }

    @Override
    public String getFileSpace() {
        return mXFile != null
                ? mXFile.getSpace()
                : mFileSpace;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getGCID() {
        return this.getGCID(false);
    }

    /**
     * Non-null only when the accessor is a TaskInfoWrapper, which initWithTaskInfo sets for group
     * sub-tasks.
     */
    public TaskInfo getGroupSubTask() {
        if (this.mSubTaskInfoIntf instanceof TaskInfoWrapper) {
            return ((TaskInfoWrapper) this.mSubTaskInfoIntf).taskInfo;
        }
        return null;
    }

    public long getGroupSubTaskId() {
        return this.mGroupSubTaskId;
    }

    public String getLocalFileHeadTailData() {
        return this.mLocalFileHeadTailData;
    }

    public String getLocalFileName() {
        return this.mLocalFileName;
    }

    /**
     * Returns the downloaded byte count of the sub-task, or else of the task. With neither, it
     * returns mFileSize, which both remaining branches give.
     */
    public long getLocalFileSize() {
        if (this.mSubTaskInfoIntf != null) {
            return this.mSubTaskInfoIntf.getDownloadedSize();
        }
        if (this.mTaskInfo != null) {
            return this.mTaskInfo.getDownloadedSize();
        }
        if (this.isXPanPlay()) {
            return this.mFileSize;
        }
        return this.mFileSize;
    }

    /**
     * Size measured by getLocalFileInfo during open(); it is 0 until then or when the file could
     * not be read.
     */
    public long getLocalFileSizeLocal() {
        return this.mLocalFileSize;
    }

    /**
     * Picks the XMedia that matches mXMediaId, falling back to the XFile's primary media when the
     * id is empty or not found. Returns null when there is no XFile.
     */
    public XMedia getMedia() {
        if (mXFile != null) {
            XMedia media = null;
            if (!TextUtils.isEmpty(mXMediaId)) {
                media = mXFile.findMedia(mXMediaId);
            }

            return media != null ? media : mXFile.getPrimaryMedia();
        }
        return null;
    }

    @Override
    public FileDescriptor getPlayFileDescriptor() {
        return this.mPlayFileDescriptor;
    }

    @Override
    public ParcelFileDescriptor getPlayParcelDescriptor() {
        return this.mPlayParcelDescriptor;
    }

    @Override
    public int getPlayType() {
        return this.mPlayType;
    }

    @Override
    public String getPlayUrl() {
        return this.mPlayUrl;
    }

    public String getResolution() {
        return this.mResolution;
    }

    public String getSourceId() {
        return this.mSourceId;
    }

    /**
     * Falls back to the task's download URL while mSourceUrl is empty, which lasts until
     * createPlayInfo runs.
     */
    public String getSourceUrl() {
        if (TextUtils.isEmpty(this.mSourceUrl) && this.mTaskInfo != null) {
            return this.mTaskInfo.getTaskDownloadUrl();
        }

        return this.mSourceUrl;
    }

    /**
     * -1 means there is no sub-task accessor. The overload below replaces it with a value the
     * caller chooses, e.g. getSubTaskId(0) returns 0 instead of -1.
     */
    public long getSubTaskId() {
        return this.mSubTaskInfoIntf != null ? this.mSubTaskInfoIntf.getSubIndex() : -1L;
    }

    public long getSubTaskId(long defaultValue) {
        long taskId = this.getSubTaskId();
        return taskId != -1 ? taskId : defaultValue;
    }

    public BTSubTaskInfo getSubTaskInfo() {
        if (this.mSubTaskInfoIntf instanceof SubTaskInfoWrapper) {
            return ((SubTaskInfoWrapper) this.mSubTaskInfoIntf).subTaskInfo;
        }
        return null;
    }

    public TaskInfoAccessor getSubTaskInfoIntf() {
        return this.mSubTaskInfoIntf;
    }

    public long getTaskId() {
        return this.mTaskInfo == null ? -1L : this.mTaskInfo.getTaskId();
    }

    public TaskInfo getTaskInfo() {
        return this.mTaskInfo;
    }

    /**
     * Returns -1 without a task. With a task, the sub-task's status wins, as in isTaskRunning,
     * isTaskPaused and isTaskSuccess below.
     */
    public int getTaskStatus() {
        return this.mTaskInfo != null ? (this.mSubTaskInfoIntf != null ? this.mSubTaskInfoIntf.getTaskStatus() : this.mTaskInfo.getTaskStatus()) : -1;
    }

    @Override
    public String getTitle() {
        String title = !TextUtils.isEmpty(this.mTitle) ? this.mTitle : (this.mSubTaskInfoIntf != null && !TextUtils.isEmpty(this.mSubTaskInfoIntf.getTitle()))
                ? this.mSubTaskInfoIntf.getTitle() : (this.mTaskInfo != null
                        ? DownloadTaskUtils.getTaskDisplayTitle(this.mTaskInfo) :
                        (this.mXFile != null
                                ? this.mXFile.getName() :
                                (this.mPlayUrl != null && this.mPlayUrl.contains("/")
                                        ? this.mPlayUrl.substring(this.mPlayUrl.lastIndexOf("/") + 1) :
                                        this.mPlayUrl)));

        return title == null ? "" : title;
    }

    public Object getUserData(Object key) {
        return this.mUserData.get(key);
    }

    public int getVideoAudioTrack() {
        return this.mVideoAudioTrack;
    }

    @Override
    public int getVideoDuration() {
        return this.mVideoDuration;
    }

    @Override
    public int getVideoHeight() {
        return this.mVideoHeight;
    }

    public String getVideoSubtitle() {
        return this.mVideoSubtitle;
    }

    @Override
    public int getVideoWidth() {
        return this.mVideoWidth;
    }

    public long getVodTaskId() {
        return this.mVodTaskId;
    }

    public String getWebCookie() {
        return this.mWebCookie;
    }

    /**
     * Uses the task's ref URL only when mWebUrl is empty and a task exists. Otherwise, or when
     * that ref URL is empty too, it uses mWebUrl. Never returns null.
     */
    @Override
    public String getWebUrl() {
        String webUrl = TextUtils.isEmpty(this.mWebUrl) && mTaskInfo != null ? this.mTaskInfo.getRefUrl() : "";
        if (TextUtils.isEmpty(webUrl)) {
            webUrl = this.mWebUrl;
        }
        return webUrl != null ? webUrl : "";
    }

    public String getWebUserAgent() {
        return this.mWebUserAgent;
    }

    public XFile getXFile() {
        return this.mXFile;
    }

    public String getXFileHash() {
        return (getXFile() != null) ? getXFile().getHash() : null;
    }

    public String getXFilePlayType() {
        return this.mXFilePlayType;
    }

    public String getXFilePlayTypeDetail() {
        return this.mXFilePlayTypeDetail;
    }

    public String getXMediaCategory() {
        return this.mXMediaCategory;
    }

    public String getXMediaId() {
        return this.mXMediaId;
    }

    public String getXTaskId() {
        return this.mXTaskId;
    }

    public int getXUploadTaskId() {
        return this.mXUploadTaskId;
    }

    /**
     * True when the sub-task or the task is flagged as music by their own checks; otherwise the
     * value from the Builder or setAudio decides.
     */
    public boolean isAudio() {
        return (this.mSubTaskInfoIntf != null && this.mSubTaskInfoIntf.isMusic())
                ? true :
                (this.mTaskInfo != null && DownloadTaskUtils.isMusicTask(this.mTaskInfo) ? true : this.mIsAudio);
    }

    public boolean isBxbbPlay() {
        return this.mPlayType == 1;
    }

    public boolean isHideMoreLittleScreen() {
        return this.mIsHideMoreLittleScreen;
    }

    public boolean isLocalFileExist() {
        return this.mLocalFileExist;
    }

    public boolean isLocalFilePlay() {
        return this.mPlayType == 0;
    }

    /**
     * The first test reads this object's task through isM3u8Source, and the second reads the
     * argument's play URL. It matches ".m3u8" anywhere in that URL, query included. Callers in
     * this class pass this.
     */
    public boolean isM3U8(XLPlayerDataSource playInfo) {
        if (playInfo == null) {
            return false;
        }
        if (isM3u8Source()) {
            return true;
        } else if (!TextUtils.isEmpty(playInfo.getPlayUrl())
                && playInfo.getPlayUrl().contains(".m3u8")) {
            Uri uri = Uri.parse(playInfo.getPlayUrl());
            AppLogger.target.debug(TAG, " isM3U8 path:" + uri.getPath());
            return true;
        }

        return false;
    }

    /**
     * Passes mTaskInfo, which may be null, to DownloadTaskUtils.isHlsStream. isM3u8Task below
     * instead returns false when there is no task and asks the task's own isHLS.
     */
    public boolean isM3u8Source() {
        return DownloadTaskUtils.isHlsStream(mTaskInfo);
    }

    public boolean isM3u8Task() {
        return mTaskInfo != null && mTaskInfo.isHLS();
    }

    public boolean isNeedSetPlayerScreenType() {
        return mNeedSetPlayerScreenType;
    }

    /**
     * Only type 3 plays qualify.
     */
    public boolean isOnlineM3U8() {
        return (this.mPlayType == 3) && this.isM3U8(this);
    }

    public boolean isOpenForPreview() {
        return this.mOpenForPreview;
    }

    /**
     * True when the media chosen by getMedia has the category "category_origin".
     */
    public boolean isOriginalMedia() {
        XMedia xMedia = getMedia();

        return xMedia != null && "category_origin".equals(xMedia.getCategory());
    }

    public boolean isRemoteDevicePlay() {
        return this.mPlayType == 5;
    }

    public boolean isSavePanEnable() {
        return this.mIsSavePanEnable;
    }

    public boolean isSavePlayRecord() {
        return this.mIsSavePlayRecord;
    }

    public boolean isShareEnable() {
        return this.mIsShareEnable;
    }

    public boolean isShowControlsAfterPrepared() {
        return mShowControlsAfterPrepared;
    }

    public boolean isShowSelectButton() {
        return this.mIsShowSelectButton;
    }

    /**
     * Tests for status 4, read from the sub-task when one is held and from the task otherwise;
     * false without a task. isTaskRunning tests 2 and isTaskSuccess tests 8 in the same way.
     */
    public boolean isTaskPaused() {
        if (this.mTaskInfo != null) {
            if (mSubTaskInfoIntf != null) {
                return mSubTaskInfoIntf.getTaskStatus() == 4;
            } else {
                return mTaskInfo.getTaskStatus() == 4;
            }
        }
        return false;
    }

    /**
     * A task-backed play with no XFile. open()'s XFile branch also sets mTaskInfo, but the held
     * mXFile keeps this false.
     */
    public boolean isTaskPlay() {
        return (this.mTaskInfo != null && this.mXFile == null);
    }

    public boolean isTaskRunning() {
        if (this.mTaskInfo != null) {
            if (mSubTaskInfoIntf != null) {
                return mSubTaskInfoIntf.getTaskStatus() == 2;
            } else {
                return mTaskInfo.getTaskStatus() == 2;
            }
        }
        return false;
    }

    public boolean isTaskSuccess() {
        if (this.mTaskInfo != null) {
            if (mSubTaskInfoIntf != null) {
                return mSubTaskInfoIntf.getTaskStatus() == 8;
            } else {
                return mTaskInfo.getTaskStatus() == 8;
            }
        }
        return false;
    }

    public boolean isUrlShortMoviePlay() {
        return (this.mPlayType == 2);
    }

    /**
     * Same test as isWebSniffPlay below; both check type 3.
     */
    public boolean isUrlSniffPlay() {
        return (this.mPlayType == 3);
    }

    public boolean isWebSniffPlay() {
        return (this.mPlayType == 3);
    }

    /**
     * Re-runs hasLocalFile on every call, so the answer follows the current task and disk state
     * rather than what open() chose.
     */
    public boolean isXPanLocalPathPlay() {
        return (this.mPlayType == 4) && hasLocalFile(this.mXFile);
    }

    public boolean isXPanPlay() {
        return (this.mPlayType == 4);
    }

    public boolean isXPanServerUrlPlay() {
        return (this.mPlayType == 4) && !hasLocalFile(this.mXFile);
    }

    /**
     * Clears the play URL and releases the descriptor, then drops the listener through close().
     */
    public void onError() {
        AppLogger.target.debug(TAG, "onError");
        this.mPlayUrl = null;
        if (this.mPlayParcelDescriptor != null) {
            try {
                this.mPlayParcelDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.mPlayParcelDescriptor = null;
            this.mPlayFileDescriptor = null;
        }
        this.close();
    }

    /**
     * Resolves the final play source and reports it to the listener. With waitTaskRunning false it
     * only tries a descriptor for the current URL and answers "0" at once through the passed
     * listener, without storing it. Otherwise task data is rebuilt first, then the play type picks
     * the URL. Type 0 reads file info and opens a descriptor, 2 and 3 use mPlayUrl as it is, 4
     * searches for a local copy of the XFile, and any other type, including 1, calls onOpenFailed.
     */
    @Override
    public void open(boolean waitTaskRunning, MediaPlayerImpl playbackManager, OpenListener listener) {
        if (!waitTaskRunning) {
            this.checkLocalPathForDescriptor(mPlayUrl);
            if (listener != null) {
                listener.onOpened(this, "0");
            }
            return;
        }

        // Task info is rebuilt when a task is held, or when only a positive id is known and this
        // is not an XFile play. mTaskId stays -1 from the constructor unless setTaskId was called.
        if (mTaskInfo != null || (mTaskId > 0 && !isXPanPlay())) {
            if (mSyncTaskInfo) {
                if (mTaskInfo != null) {
                    initWithTaskInfo(mTaskInfo.getTaskId(), mSubTaskId, mSubTaskInfoIntf instanceof SubTaskInfoWrapper, mFrom);
                } else {
                    // With no held task, a group sub id takes precedence over the BT index, and
                    // isBt is true exactly when no group sub id is set. Example: mGroupSubTaskId
                    // -1 and mBtSubIndex 3 give initWithTaskInfo(mTaskId, 3, true).
                    initWithTaskInfo(mTaskId, mGroupSubTaskId != -1 ? mGroupSubTaskId : (long) mBtSubIndex, mGroupSubTaskId < 0, mFrom);
                }
            } else {
                createTaskPlayInfo(mFrom);
            }

            // Looked up by mTaskId only for the log line. When a task was held, createPlayInfo has
            // already copied its id into mTaskId.
            TaskInfo task = DownloadTaskManager.INSTANCE.getTask(mTaskId);
            String info = String.format("fetch play url--downloadUrl=%s | refUrl=%s",
                    task != null ? task.getTaskDownloadUrl() : "null",
                    task != null ? task.getRefUrl() : "null");
            AppLogger.target.info(TAG, info);
        }

        // Stored before the dispatch so notifyOpenComplete can use it. The local-file fields are
        // reset so values from an earlier open do not carry into this one.
        this.mListener = listener;
        this.mLocalFileHeadTailData = "";
        this.mLocalFileSize = 0L;
        this.mLocalFileExist = false;

        if (this.mPlayType == 0) {
            AppLogger.target.debug(TAG, "fetchPlayUrl，本地播放，返回地址： " + this.mPlayUrl);
            this.getLocalFileInfo(this.mPlayUrl);
            AppLogger.target.debug(TAG, "fetchPlayUrl, 本地播放，首尾字节：" + this.mLocalFileHeadTailData);
            this.checkLocalPathForDescriptor(mPlayUrl);
            notifyOpenComplete("0");
        } else if (this.mPlayType == 2 || this.mPlayType == 3) {
            AppLogger.target.debug(TAG, "fetchPlayUrl，网络播放，返回地址： " + this.mPlayUrl);
            notifyOpenComplete("0");
        } else if (this.mPlayType == 4) {
            AppLogger.target.debug(TAG, "fetchPlayUrl，网盘播放，网络地址： " + this.mPlayUrl);
            AppLogger.target.debug(TAG, "fetchPlayUrl，网盘播放，xfile_hash ： " + (mXFile != null ? mXFile.getHash() : "") + " gcid : " + this.getGCID());
            // Starts as a server play with size 0, and each local branch below overrides the type,
            // detail and size.
            this.mXFilePlayType = XFilePlayType_SERVER;
            this.mXFilePlayTypeDetail = "xfile_server";
            this.mFileSize = 0L;

            // A non-null result means mXFile is non-null, so getExtra below always has an XFile.
            // The branch order sets precedence: completed task, then mLocalFileName, then the
            // XFile's download path. If none applies, mPlayUrl keeps its current value.
            if (getXpanPlayLocalTask(this.mXFile) != null) {
                this.mXFilePlayType = XFilePlayType_DOWNLOAD;
                this.mXFilePlayTypeDetail = "download_center_task";

                if (this.mXFile.getExtra() != null) {
                    long taskId = this.mXFile.getExtra().getTaskId();
                    TaskInfo task = DownloadTaskManager.INSTANCE.getTask(taskId);
                    if (task != null) {
                        // Upgrades DOWNLOAD to LOCAL only when the finished task is the XFile's
                        // own extra task; a match found by hash alone stays DOWNLOAD.
                        if (task.getTaskStatus() == 8) {
                            if (!TextUtils.isEmpty(task.getLocalFileName()) && new File(task.getLocalFileName()).exists()) {
                                this.mXFilePlayType = XFilePlayType_LOCAL;
                                this.mXFilePlayTypeDetail = "xfile_extra_task";
                            }
                        }
                    }
                }

                // Looked up again, not reused. mTaskInfo and mTaskId switch to this task, so
                // task-based getters such as getTaskStatus and getFileSize read it from now on.
                // This branch reads file info but does not open a descriptor.
                TaskInfo taskInfo = getXpanPlayLocalTask(this.mXFile);
                this.mPlayUrl = taskInfo.getLocalFileName();
                this.mLocalFileName = taskInfo.getLocalFileName();
                this.mTaskId = taskInfo.getTaskId();
                this.mTaskInfo = taskInfo;
                this.mFileSize = new File(taskInfo.getLocalFileName()).length();

                AppLogger.target.debug(TAG, "fetchPlayUrl, 网盘播放，本地已下载完成，播放本地地址：" + this.mPlayUrl);
                this.getLocalFileInfo(this.mPlayUrl);
                AppLogger.target.debug(TAG, "fetchPlayUrl, 网盘播放，本地已下载完成，首尾字节：" + this.mLocalFileHeadTailData);
            } else if (!TextUtils.isEmpty(this.mLocalFileName) && new File(this.mLocalFileName).exists()) {
                this.mXFilePlayType = XFilePlayType_LOCAL;
                this.mXFilePlayTypeDetail = "playinfo_local_file";
                this.mPlayUrl = this.mLocalFileName;
                this.mFileSize = new File(this.mLocalFileName).length();
                this.checkLocalPathForDescriptor(mPlayUrl);
                AppLogger.target.debug(TAG, "fetchPlayUrl, 网盘播放，mPlayInfo.mLocalFileName ：" + this.mLocalFileName);
                this.getLocalFileInfo(this.mPlayUrl);
                AppLogger.target.debug(TAG, "fetchPlayUrl, 网盘播放，mPlayInfo.mLocalFileName，首尾字节：" + this.mLocalFileHeadTailData);
            } else if (this.mXFile != null && this.mXFile.getExtra() != null && !TextUtils.isEmpty(this.mXFile.getExtra().getDownloadPath()) && new File(this.mXFile.getExtra().getDownloadPath()).exists()) {
                this.mXFilePlayType = XFilePlayType_LOCAL;
                this.mXFilePlayTypeDetail = "xfile_upload_path";
                this.mLocalFileName = this.mXFile.getExtra().getDownloadPath();
                this.mPlayUrl = this.mXFile.getExtra().getDownloadPath();
                this.mFileSize = new File(this.mXFile.getExtra().getDownloadPath()).length();
                this.checkLocalPathForDescriptor(mPlayUrl);
                AppLogger.target.debug(TAG, "fetchPlayUrl, 网盘播放，mXFile.getExtra().getDownloadPath ：" + this.mXFile.getExtra().getDownloadPath());
                this.getLocalFileInfo(this.mPlayUrl);
                AppLogger.target.debug(TAG, "fetchPlayUrl, 网盘播放，mXFile.getExtra().getDownloadPath，首尾字节：" + this.mLocalFileHeadTailData);
            }

            // Reported as success on every XFile path, including when no local copy was found.
            this.notifyOpenComplete("0");
        } else {
            // the message is built but never logged
            new StringBuilder("unknow playType : ").append(this.mPlayType);
            if (listener != null) {
                listener.onOpenFailed();
            }
        }
    }

    public void putUserData(Object key, Object value) {
        this.mUserData.put(key, value);
    }

    public void removeUserData(Object key) {
        this.mUserData.remove(key);
    }

    public void setAudio(boolean isAudio) {
        this.mIsAudio = isAudio;
    }

    public void setBeforePlayCost(long mBeforePlayCost) {
        this.mBeforePlayCost = mBeforePlayCost;
    }

    public void setBtSubIndex(int mBtSubIndex) {
        this.mBtSubIndex = mBtSubIndex;
    }

    public void setCID(String mCID) {
        this.mCID = mCID;
    }

    public void setExtra(String mExtra) {
        this.mExtra = mExtra;
    }

    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    public void setFileSize(long mFileSize) {
        this.mFileSize = mFileSize;
    }

    public void setFileSpace(String fileSpace) {
        mFileSpace = fileSpace;
    }

    public void setFrom(String mFrom) {
        this.mFrom = mFrom;
    }

    public void setGCID(String mGCID) {
        this.mGCID = mGCID;
    }

    public void setGroupSubTaskId(long groupSubTaskId) {
        this.mGroupSubTaskId = groupSubTaskId;
    }

    public void setHideMoreLittleScreen(boolean isHideMoreLittleScreen) {
        this.mIsHideMoreLittleScreen = isHideMoreLittleScreen;
    }

    public void setIsShowSelectButton(boolean isShowSelectButton) {
        this.mIsShowSelectButton = isShowSelectButton;
    }

    public void setIsWaitTaskRunning(boolean isWaitTaskRunning) {
        this.mIsWaitTaskRunning = isWaitTaskRunning;
    }

    public void setLocalFileName(String mLocalFileName) {
        this.mLocalFileName = mLocalFileName;
    }

    public void setNeedSetPlayerScreenType(boolean needSetPlayerScreenType) {
        this.mNeedSetPlayerScreenType = needSetPlayerScreenType;
    }

    public void setOpenForPreview(boolean openForPreview) {
        this.mOpenForPreview = openForPreview;
    }

    public void setPlayType(int mPlayType) {
        this.mPlayType = mPlayType;
    }

    public void setPlayUrl(@NonNull String mPlayUrl) {
        this.mPlayUrl = mPlayUrl;
    }

    /**
     * Sets the URL together with the media selection that getMedia and isOriginalMedia read.
     */
    public void setPlayUrl(String playUrl, String xMediaId, String xMediaCategory, String resolution) {
        this.mPlayUrl = playUrl;
        this.mXMediaId = xMediaId;
        this.mXMediaCategory = xMediaCategory;
        this.mResolution = resolution;
    }

    public void setResolution(String mResolution) {
        this.mResolution = mResolution;
    }

    public void setSavePanEnable(boolean isSavePanEnable) {
        this.mIsSavePanEnable = isSavePanEnable;
    }

    public void setSavePlayRecord(boolean isSavePlayRecord) {
        this.mIsSavePlayRecord = isSavePlayRecord;
    }

    public void setShareEnable(boolean isShareEnable) {
        this.mIsShareEnable = isShareEnable;
    }

    public void setShowControlsAfterPrepared(boolean showControlsAfterPrepared) {
        this.mShowControlsAfterPrepared = showControlsAfterPrepared;
    }

    public void setSourceId(String mSourceId) {
        this.mSourceId = mSourceId;
    }

    public void setSourceUrl(String mSourceUrl) {
        this.mSourceUrl = mSourceUrl;
    }

    public void setSubTaskInfoIntf(TaskInfoAccessor subTaskInfoIntf) {
        this.mSubTaskInfoIntf = subTaskInfoIntf;
    }

    public void setTaskId(long mTaskId) {
        this.mTaskId = mTaskId;
    }

    /**
     * Does not refresh derived fields such as mPlayType, mTitle or mPlayUrl; they are rebuilt only
     * when open() runs createPlayInfo.
     */
    public void setTaskInfo(TaskInfo mTaskInfo) {
        this.mTaskInfo = mTaskInfo;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setVideoAudioTrack(int audioTrack) {
        this.mVideoAudioTrack = audioTrack;
    }

    @Override
    public void setVideoDuration(int duration) {
        this.mVideoDuration = duration;
    }

    @Override
    public void setVideoHeight(int videoHeight) {
        this.mVideoHeight = videoHeight;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
    }

    public void setVideoSubtitle(String subtitle) {
        this.mVideoSubtitle = subtitle;
    }

    @Override
    public void setVideoWidth(int videoWidth) {
        this.mVideoWidth = videoWidth;
    }

    public void setVodTaskId(long vodTaskId) {
        this.mVodTaskId = vodTaskId;
    }

    public void setWebCookie(String webCookie) {
        this.mWebCookie = webCookie;
    }

    public void setWebUrl(String webUrl) {
        this.mWebUrl = webUrl;
    }

    public void setWebUserAgent(String mWebUserAgent) {
        this.mWebUserAgent = mWebUserAgent;
    }

    /**
     * Changes what getFileId, getFileSpace, getCID, getGCID, getDuration, getMedia and the XFile
     * play checks read, since each of them consults mXFile.
     */
    public void setXFile(XFile mXFile) {
        this.mXFile = mXFile;
    }

    public void setXMediaCategory(String XMediaCategory) {
        this.mXMediaCategory = XMediaCategory;
    }

    public void setXMediaId(String xMediaId) {
        this.mXMediaId = xMediaId;
    }

    public void setXTaskId(String xTaskId) {
        this.mXTaskId = xTaskId;
    }

    public void setXUploadTaskId(int mXUploadTaskId) {
        this.mXUploadTaskId = mXUploadTaskId;
    }

    /**
     * Sets defaults, then overwrites most of them from the Builder, so the builder values win.
     * mTaskId and mGroupSubTaskId are set back to -1 and mIsSavePlayRecord to true whatever the
     * input.
     */
    private XLPlayerDataSource(Builder builder) {
        this.mNeedSetPlayerScreenType = true;
        this.mShowControlsAfterPrepared = true;
        this.mIsHideMoreLittleScreen = false;
        this.mIsShareEnable = true;
        this.mIsSavePanEnable = true;
        this.mIsSavePlayRecord = true;
        this.mTaskId = -1L;
        this.mSourceId = "";
        this.mFrom = "";
        this.mBtSubIndex = -1;
        this.mGroupSubTaskId = -1L;
        this.mUserData = new HashMap<Object, Object>();
        this.mVodTaskId = -1L;
        this.mXUploadTaskId = -1;
        this.mProgressRanges = new PlayProgressRanges();
        this.mPlayType = 1;
        this.mFileSize = 0L;
        this.mIsShowSelectButton = true;
        this.mXFilePlayType = "";
        this.mXFilePlayTypeDetail = "";
        this.mLocalFileHeadTailData = "";
        this.mLocalFileSize = 0L;
        this.mLocalFileExist = false;

        this.mTaskInfo = builder.taskInfo;
        this.mSubTaskInfoIntf = builder.subTaskInfoIntf;
        this.mTaskId = -1L;
        this.mSubTaskId = builder.subTaskId;
        this.mGroupSubTaskId = -1L;
        this.mSyncTaskInfo = builder.syncTaskInfo;
        this.mXFile = builder.xFile;
        this.mFileId = builder.fileId;
        this.mFileSpace = builder.fileSpace;
        // fileSize is used when non-zero, otherwise realFileSize, e.g. 0 and 2048 give 2048.
        // resolution/quality and videoDuration/duration below follow the same either/or rule.
        this.mFileSize = builder.fileSize != 0L ? builder.fileSize : builder.realFileSize;
        this.mPlayType = builder.playType;
        this.mPlayUrl = builder.playUrl;
        this.mSourceUrl = null;
        this.mTitle = builder.title;
        this.mLocalFileName = null;
        this.mXMediaId = builder.xMediaId;
        this.mXMediaCategory = builder.xMediaCategory;
        this.mResolution = builder.resolution != null ? builder.resolution : builder.quality;
        this.mVideoWidth = 0;
        this.mVideoHeight = 0;
        this.mVideoDuration = builder.videoDuration != 0 ? builder.videoDuration : builder.duration;
        this.mSourceId = builder.sourceId;
        this.mGCID = null;
        this.mXTaskId = null;
        this.mXUploadTaskId = -1;
        this.mWebUrl = builder.webUrl;
        this.mWebCookie = builder.webCookie;
        this.mWebUserAgent = builder.webUserAgent;
        this.mCoverUrl = builder.coverUrl;
        // With a task, empty values are filled from it, so explicit Builder values take
        // precedence. The play URL is filled only for a finished task (status 8).
        if (this.mTaskInfo != null) {
            if (this.mFileSize == 0L) {
                this.mFileSize = builder.taskInfo.getFileSize();
            }
            if (TextUtils.isEmpty(this.mTitle)) {
                this.mTitle = builder.taskInfo.getDisplayName();
            }
            if (TextUtils.isEmpty(this.mCoverUrl)) {
                this.mCoverUrl = builder.taskInfo.mIconUrl;
            }
            if (TextUtils.isEmpty(this.mWebUrl)) {
                this.mWebUrl = builder.taskInfo.getRefUrl();
            }
            if (TextUtils.isEmpty(this.mWebCookie)) {
                this.mWebCookie = builder.taskInfo.getCookiedata();
            }
            if (TextUtils.isEmpty(this.mResolution)) {
                this.mResolution = builder.taskInfo.resolution;
            }
            if (TextUtils.isEmpty(this.mWebUserAgent)) {
                this.mWebUserAgent = builder.webUserAgent;
            }
            if (TextUtils.isEmpty(this.mPlayUrl) && builder.taskInfo.getTaskStatus() == 8) {
                this.mPlayUrl = builder.taskInfo.getLocalPlayUri();
            }
        }
        this.mExtra = builder.extra;
        this.mIsAudio = builder.isAudio;
        this.mIsShowSelectButton = builder.isShowSelectButton;
        this.mIsSavePlayRecord = true;
        this.mFrom = builder.from;
        // Runs after the task, XFile and play URL are assigned, because getTitle reads them. Run
        // earlier, it would reach only the URL fallback or an empty title.
        if (TextUtils.isEmpty(this.mTitle)) {
            this.mTitle = getTitle();
        }
        // For local play the play URL also serves as the local file name, because mLocalFileName
        // was just set to null.
        if (this.mPlayType == 0 && TextUtils.isEmpty(this.mLocalFileName)) {
            this.mLocalFileName = this.mPlayUrl;
        }
    }

    /**
     * Same order of preference as getCID, but an XFile hash is normalised, e.g. "ab12 " becomes
     * "AB12". With none of the sources held, it returns the stored mGCID.
     */
    public String getGCID(boolean isOriginGcid) {
        if (this.mSubTaskInfoIntf != null) {
            return this.mSubTaskInfoIntf.getGcid();
        }
        if (this.mTaskInfo != null) {
            return this.mTaskInfo.getGCID();
        }
        if (this.mXFile != null) {
            String hash = this.mXFile.getHash();
            return hash != null ? hash.toUpperCase().trim() : null;
        }
        return this.mGCID;
    }

    /**
     * Collects constructor input in public fields, which can be set directly or through the
     * chained setters, and build() passes the whole object to the private constructor. Defaults
     * are playType 1, subTaskId -1 and isShowSelectButton true, with every other field zero, false
     * or null.
     */
    public static class Builder {
        public String coverUrl;
        public boolean isAudio;
        public boolean isShowSelectButton = true;
        public String playUrl;
        public int playType = 1;
        public String resolution;
        public int videoDuration;
        public String sourceId;
        public TaskInfo taskInfo;
        public TaskInfoAccessor subTaskInfoIntf;
        public long subTaskId = -1;
        public boolean syncTaskInfo;
        public String title;
        public String xMediaCategory;
        public String xMediaId;

        public XFile xFile;
        public String fileId;
        public String fileSpace;
        public long fileSize;
        public String webUrl;
        public String webCookie;
        public String webUserAgent;
        public String extra;
        public String from;
        /** The history service's and the play history's names for fileSize, resolution and videoDuration. */
        public long realFileSize;
        public String quality;
        public int duration;

        public Builder setPlayUrl(String playUrl) { this.playUrl = playUrl; return this; }

        public Builder setTitle(String title) { this.title = title; return this; }

        public Builder setPlayType(int playType) { this.playType = playType; return this; }

        public Builder setXMediaId(String xMediaId) { this.xMediaId = xMediaId; return this; }

        public Builder setXMediaCategory(String xMediaCategory) { this.xMediaCategory = xMediaCategory; return this; }

        public Builder setResolution(String resolution) { this.resolution = resolution; return this; }

        public Builder setFileId(String fileId) { this.fileId = fileId; return this; }

        public Builder setFileSpace(String fileSpace) { this.fileSpace = fileSpace; return this; }

        public Builder setSourceId(String sourceId) { this.sourceId = sourceId; return this; }

        public Builder setAudio(boolean isAudio) { this.isAudio = isAudio; return this; }

        public Builder setShowSelectButton(boolean show) { this.isShowSelectButton = show; return this; }

        /**
         * The double is truncated toward zero, e.g. 12.9 becomes 12.
         */
        public Builder setVideoDuration(double videoDuration) { this.videoDuration = (int) videoDuration; return this; }

        public Builder setWebInfo(String webUrl, String webCookie, String userAgent) {
            this.webUrl = webUrl;
            this.webCookie = webCookie;
            this.webUserAgent = userAgent;
            return this;
        }

        public XLPlayerDataSource build() {
            return new XLPlayerDataSource(this);
        }
    }
}
