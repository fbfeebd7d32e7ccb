/*
 * Keeps one process-wide connection to the "analytics.db" SQLite file, whose single analytics
 * table stores an app id, an inter id, event data and an event time per row. getInstance creates
 * the manager lazily with double-checked locking. The constructor opens the database through the
 * inner helper, and if opening throws it hands the error to recover. recover closes the helper and
 * database and reopens them, letting one thread at a time through a static flag. Any schema
 * version change drops and recreates the table, so stored rows are lost.
 */
package app.analytics.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import app.context.AppContext;

public class AnalyticsDbManager {

    public AnalyticsDbHelper helper;
    public SQLiteDatabase database = null;

    /**
     * Declared volatile so that a thread passing the unlocked null check in getInstance sees a
     * fully constructed manager.
     */
    public volatile static AnalyticsDbManager instance;

    public static AnalyticsDbManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsDbManager.class) {
                // Checked a second time under the lock because another thread may have created the
                // instance between the first check and entering the block.
                if (instance == null) {
                    instance = new AnalyticsDbManager();
                }
            }
        }
        return instance;
    }

    public final class AnalyticsDbHelper extends SQLiteOpenHelper {

        public AnalyticsDbHelper(Context context) {
            // The version number 1 is what SQLiteOpenHelper compares against the file; changing it
            // routes an existing file through onUpgrade or onDowngrade.
            super(context, "analytics.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL("CREATE TABLE analytics(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "_appId TEXT, " +
                        "_interId TEXT, " +
                        "_eventData TEXT, " +
                        "_eventTime BIGINT" +
                        ");");
            } catch (SQLException e) {
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (db != null) {
                try {
                    // Dropping before recreating discards every stored event rather than migrating
                    // it.
                    db.execSQL("DROP TABLE IF EXISTS analytics");
                    db.execSQL("CREATE TABLE analytics(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "_appId TEXT, " +
                            "_interId TEXT, " +
                            "_eventData TEXT, " +
                            "_eventTime BIGINT" +
                            ");");
                } catch (SQLException e) {
                    try {
                        e.printStackTrace();
                    } catch (SQLException e2) {
                    }
                }
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (db != null) {
                try {
                    db.execSQL("DROP TABLE IF EXISTS analytics");
                    db.execSQL("CREATE TABLE analytics(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "_appId TEXT, " +
                            "_interId TEXT, " +
                            "_eventData TEXT, " +
                            "_eventTime BIGINT" +
                            ");");
                } catch (SQLException e) {
                    try {
                        e.printStackTrace();
                    } catch (SQLException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Static, so the guard is shared by every manager object, not just the singleton.
     */
    public static AtomicBoolean resetting = new AtomicBoolean(false);

    /**
     * Incremented only when reopening in recover throws; a failed close alone does not count.
     */
    public int failureCount;

    // Reopens the database after a failure; kills the process after repeated failures
    public final void recover(Exception e) {
        Log.e("AnalyticsDbManager", Log.getStackTraceString(e));
        // Only the caller that flips the flag from false to true reopens; concurrent callers
        // return at once without waiting.
        if (resetting.compareAndSet(false, true)) {
            try {
                // For example, after six failed reopens the count is 6, so the next recover call
                // ends the process before trying again.
                if (failureCount > 5) {
                    Process.killProcess(Process.myPid());
                }
                // The old connection and helper are closed before new ones are made; errors from
                // closing are ignored so reopening still runs.
                if (database != null) {
                    try {
                        database.close();
                    } catch (Exception e3) {
                    }
                }
                if (helper != null) {
                    try {
                        helper.close();
                    } catch (Exception e3) {

                    }
                }
                helper = new AnalyticsDbHelper(AppContext.context);
                database = helper.getReadableDatabase();
            } catch (Exception e3) {
                failureCount++;
            } finally {
                // Cleared in finally so that a later error can start another reopen even when this
                // one threw.
                resetting.set(false);
            }
        }
    }

    /**
     * Opening errors are not thrown to the caller; they are logged and passed to recover.
     */
    public AnalyticsDbManager() {
        try {
            helper = new AnalyticsDbHelper(AppContext.context);
            database = helper.getReadableDatabase();
        } catch (Exception e) {
            recover(e);
        }
    }

}
