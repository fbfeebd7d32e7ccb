/*
 * A background job that marks one task id in task_consume. It holds the TaskExtraStore2
 * singleton's lock, so it does not interleave with other writers that lock the same object.
 */
package app.download.store;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class TaskConsumeInsert implements Runnable {
    @Override public final void run() {
        long taskId = this.taskId;
        TaskExtraStore2 store = TaskExtraStore2.getInstance();
        synchronized (store) {
            try {
                SQLiteDatabase db = store.getHelper().getWritableDatabase();
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("task_id", Long.valueOf(taskId));
                // Replace an existing row for this task
                if (store.hasConsume(taskId)) {
                    // task_id is the primary key, so without this delete the insert below would
                    // meet a conflict rather than add a second row.
                    db.delete("task_consume", "task_id=? ", new String[]{String.valueOf(taskId)});
                }
                db.insert("task_consume", null, values);
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public TaskConsumeInsert(long taskId) {
        this.taskId = taskId;
    }

    public final long taskId;
}
