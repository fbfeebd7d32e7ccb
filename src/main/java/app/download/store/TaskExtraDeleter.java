/*
 * Removes one task's stored data: its entry in TaskExtraStore's in-memory map, its task_extra rows
 * and its task_consume row. Each database step holds the TaskExtraStore2 singleton's lock. An
 * exception in the first step is printed and ignored, and so is a failure to open the database in
 * the second, so the second step still runs.
 */
package app.download.store;

import android.database.sqlite.SQLiteDatabase;

import com.android.billingclient.api.AppApiHelpers;

import java.util.ArrayList;

import app.util.AppLogger;

public class TaskExtraDeleter implements Runnable {
    public final TaskExtraStore store;
    public final long taskId;

    public TaskExtraDeleter(TaskExtraStore store, long taskId) {
        this.store = store;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        // Memory is cleared first, so once the store has loaded, getTaskExtra returns null for
        // this task even if the database delete below fails.
        store.extras.remove(taskId); // Remove from memory
        final ArrayList<Long> ids = new ArrayList<>();
        ids.add(taskId);
        TaskExtraStore2 extraDb = TaskExtraStore2.getInstance();
        synchronized (extraDb) {
            if (ids.size() != 0) {
                try {
                    SQLiteDatabase writableDatabase = extraDb.getHelper().getWritableDatabase();
                    // AppApiHelpers.inClause turns the id list into a clause appended after
                    // task_id; here the list always holds exactly one id.
                    String whereClause = "task_id" + AppApiHelpers.inClause(ids);
                    String message = " whereClause:  " + whereClause + "  result: "
                            + writableDatabase.delete("task_extra", whereClause, null);
                    AppLogger.INSTANCE.d("TaskExtraInfoDelete", message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        TaskExtraStore2 consumeDb = TaskExtraStore2.getInstance();
        long[] consumeIds = {taskId};
        synchronized (consumeDb) {
            SQLiteDatabase database = null;
            try {
                database = consumeDb.getHelper().getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (database != null) {
                try {
                    database.beginTransaction();
                    for (long id : consumeIds) {
                        // Ids of 0 or below are skipped, so such a task's consume row stays in
                        // place.
                        if (id > 0L) {
                            database.delete("task_consume", "task_id=? ", new String[]{String.valueOf(id)});
                        }
                    }
                    database.setTransactionSuccessful();
                    database.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
