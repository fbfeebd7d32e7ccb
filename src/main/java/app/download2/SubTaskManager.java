/*
 * Holds the sub-task rows loaded from the download store, keyed by task id, with the lock and
 * buffers that TaskCursorCallback uses to rebuild and diff them on each load. fillSubTask copies
 * one cursor row into a BTSubTaskInfo through column positions that the callback binds on the same
 * cursor beforehand.
 */
package app.download2;

import android.database.Cursor;
import android.util.LongSparseArray;

import app.download.store.ColumnIndexes;
import app.download.store.ObservableCursorLoader;

import com.wellenix.download.DownloadManager;
import com.wellenix.downloader.download.data.BTSubTaskInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubTaskManager {

    public static SubTaskManager instance = new SubTaskManager();

    public ColumnIndexes columns = new ColumnIndexes();

    /**
     * Guards tasks, previousTasks and subTasksByParent; the callback swaps and refills them only
     * while holding it.
     */
    public Object lock = new Object();

    public LongSparseArray<BTSubTaskInfo> tasks = new LongSparseArray<>();
    /**
     * Spare map swapped with tasks on each later load, so it holds the last load while tasks is
     * refilled; it is emptied again before the lock is released.
     */
    public LongSparseArray<BTSubTaskInfo> previousTasks = new LongSparseArray<>();
    /**
     * Per-parent lists; an entry is dropped whenever a child of that parent is created or deleted
     * in a load.
     */
    public LongSparseArray<List<BTSubTaskInfo>> subTasksByParent = new LongSparseArray<>();

    public List<ConfigData> listeners = new CopyOnWriteArrayList<>();

    public volatile boolean firstLoad = true;
    public volatile long lastNotifyTime;
    public volatile long loaderCreateTime;

    public ObservableCursorLoader listener;

    /**
     * Overwrites the fields of info from the current row, so an existing object can be refilled in
     * place; cid and gcid are read only when their column index is not -1 and otherwise keep their
     * old values.
     */
    public static void fillSubTask(Cursor c, ColumnIndexes columns, BTSubTaskInfo info) {
        info.mTaskId = c.getLong(columns.columnId);
        info.mParentTaskId = c.getLong(columns.columnParentId);
        info.mBTSubIndex = c.getInt(columns.columnSubIndex);
        info.mTitle = c.getString(columns.columnTitle);
        info.mFileSize = c.getLong(columns.columnTotalBytes);
        info.mDownloadedSize = c.getLong(columns.columnCurrentBytes);
        info.mLocalFileName = c.getString(columns.columnData);
        info.mRangeInfoStr = c.getString(columns.columnRangeInfo);

        info.mOriginalStatusCode = c.getInt(columns.columnStatus);
        info.mTaskStatus = DownloadManager.translateStatus(info.mOriginalStatusCode);

        if (columns.columnCid != -1) {
            info.mCID = c.getString(columns.columnCid);
        }

        if (columns.columnGcid != -1) {
            info.mGCID = c.getString(columns.columnGcid);
        }

        info.mBTRealSubIndex = c.getInt(columns.columnRealSubIndex);

        // A raw value of 501 is stored as 18 directly instead of going through translateStatus;
        // the trial status below gets the same mapping.
        int vipChannelStatus = c.getInt(columns.columnVipStatus);
        if (vipChannelStatus == 501) {
            vipChannelStatus = 18;
        } else {
            vipChannelStatus = DownloadManager.translateStatus(vipChannelStatus);
        }
        info.mVipChannelStatus = vipChannelStatus;
        info.mVipChannelStatusCode = c.getInt(columns.columnVipErrno);

        int trailStatus = c.getInt(columns.columnVipTrialStatus);
        if (trailStatus == 501) {
            trailStatus = 18;
        } else {
            trailStatus = DownloadManager.translateStatus(trailStatus);
        }
        info.mVipTrailStatus = trailStatus;
        info.mVipTrailStatusCode = c.getInt(columns.columnVipTrialErrno);

        info.mFirstMediaState = c.getInt(columns.columnFmState);
        info.mDcdnReceivedSize = c.getLong(columns.columnDcdnReceiveSize);
        info.mDcdnSpeed = c.getLong(columns.columnDcdnSpeed);
        info.mDownloadSpeed = c.getLong(columns.columnDownloadSpeed);

        // Runs after the trial status is set, so a trial code of -100 overrides whatever status
        // was read and makes it 18.
        if (info.mVipTrailStatusCode == -100) {
            info.mVipTrailStatus = 18;
        }


    }

}
