/*
 * A process-wide cache of TaskExtraInfo keyed by task id. It is filled from the whole task_extra
 * table on the first lookup and written back through TaskExtraStore2 on a background executor.
 * Lookups are served from the map. A save puts into the map only when the id is absent, but it
 * always queues a database write. It also deletes bt_sub_task_extra rows and queues task_consume
 * inserts.
 */
package app.download.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AppApiHelpers;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.downloader.download.data.TaskExtraInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download.extra.TaskExtraMapper;
import app.util.AppLogger;
import app.util2.CollectionUtil;

public class TaskExtraStore {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    public volatile static TaskExtraStore instance;
    /**
     * A ConcurrentHashMap, because saveTaskExtra and TaskExtraDeleter change it without taking
     * this object's lock.
     */
    public final Map<Long, TaskExtraInfo> extras;
    /**
     * This flag is set before the query runs, so a failed or empty load is never tried again.
     */
    public boolean loaded;

    public TaskExtraStore() {
        this.extras = new ConcurrentHashMap<>();
    }

    public static TaskExtraStore getInstance() {
        if (instance == null) {
            synchronized (TaskExtraStore.class) {
                if (instance == null) {
                    instance = new TaskExtraStore();
                }
            }
        }
        return instance;
    }

    public void deleteBtSubTaskExtras(List<Long> ids) {
        TaskExtraStore2 extraDb = TaskExtraStore2.getInstance();
        synchronized (extraDb) {
            if (!CollectionUtil.isEmpty(ids)) {
                try {
                    SQLiteDatabase writableDatabase = extraDb.getHelper().getWritableDatabase();
                    String whereClause = "_id" + AppApiHelpers.inClause(ids);
                    String message = " deleteBtSubTaskExtra  " + whereClause + "  result : "
                            + writableDatabase.delete("bt_sub_task_extra", whereClause, null);
                    AppLogger.INSTANCE.d("BTSubTaskInfoC", message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Nullable
    public synchronized TaskExtraInfo getTaskExtra(long taskId) {
        // -1 means no task and is answered without touching the database.
        if (taskId == -1) {
            return null;
        }
        // Only the first call reads the table; later calls read only the map. If the query throws,
        // the map keeps whatever was loaded before the failure.
        if (!loaded) {
            loaded = true;
            final SQLiteDatabase db = TaskExtraStore2.getInstance().getHelper().getWritableDatabase();
            Cursor c = null;
            final List<TaskExtraInfo> taskExtraInfos = new ArrayList<>();
            try {
                c = db.rawQuery("SELECT * FROM task_extra", null);
                // An empty table fails moveToFirst and skips the mapper; otherwise
                // TaskExtraMapper.fromCursor reads from the first row.
                if (c != null && c.moveToFirst()) {
                    TaskExtraMapper.fromCursor(c, taskExtraInfos);
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (c != null) {
                        c.close();
                    }
                } catch (Exception e) {
                }
            }
            if (taskExtraInfos.size() > 0) {
                for (TaskExtraInfo info : taskExtraInfos) {
                    // If the table holds two rows with the same mTaskId, the later row wins.
                    extras.put(info.mTaskId, info);
                }
            }
        }
        return extras.get(taskId);
    }

    /**
     * 保存任务资源
     */
    public void saveTaskExtra(@Nullable TaskExtraInfo taskExtraInfo) {
        if (taskExtraInfo == null) {
            return;
        }
        // An existing entry is not replaced, so passing a different object for an id that is
        // already cached updates the database but not what getTaskExtra returns.
        final TaskExtraInfo info = extras.get(taskExtraInfo.mTaskId);
        if (info == null) {
            extras.put(taskExtraInfo.mTaskId, taskExtraInfo);
        }
        // The write runs on XLThreadPool.backgroundExecutor and may finish after this method
        // returns.
        Runnable saveTask = () -> TaskExtraStore2.getInstance().saveTaskExtra(taskExtraInfo);
        XLThreadPool.backgroundExecutor.execute(saveTask);
    }

    /** saveTaskExtra, under the name the rename dialog calls. */
    public void save(@Nullable TaskExtraInfo taskExtraInfo) {
        saveTaskExtra(taskExtraInfo);
    }

    /** Records that the task's file was opened (the task_consume table), off the caller's thread. */
    public void insert2ConsumeVideo(long taskId) {
        XLThreadPool.backgroundExecutor.execute(new TaskConsumeInsert(taskId));
    }
}
