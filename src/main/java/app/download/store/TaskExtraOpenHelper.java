/*
 * Opens the SQLite file that holds the task_extra, bt_sub_task_extra and task_consume tables. A
 * fresh database gets all three in onCreate. An existing one is migrated in onUpgrade by steps
 * keyed on the old version. Each step only adds tables or columns that are missing, so it can run
 * against a database that already has them.
 */
package app.download.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.billingclient.api.AppApiHelpers;

import app.download.extra.TaskExtraMapper;
import app.task.TaskConsumeTable;
import app.util.AppLogger;
import downloader.db.BtSubTaskExtraTable;

public class TaskExtraOpenHelper extends SQLiteOpenHelper {

    public TaskExtraOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        new TaskExtraMapper( 4).create(sqLiteDatabase, true);
        // The column list is written out here, so it must stay in step with what
        // BtSubTaskExtraTable creates in onUpgrade for databases older than version 34.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS \"bt_sub_task_extra\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,\"task_id\" INTEGER NOT NULL ,\"sub_task_id\" INTEGER NOT NULL ,\"display_name\" TEXT,\"playable_state\" INTEGER NOT NULL ,\"bt_sub_consume_state\" INTEGER NOT NULL ,\"sub_video_duration\" INTEGER NOT NULL ,\"sub_video_width\" INTEGER NOT NULL ,\"sub_video_height\" INTEGER NOT NULL ,\"compress_password\" TEXT);");

        // Same schema as TaskConsumeTable's create SQL: a single task_id primary key.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS \"task_consume\" (\"task_id\" INTEGER PRIMARY KEY NOT NULL );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        AppLogger.INSTANCE.d("TaskExtraOpenHelper", " oldVersion:  " + oldVersion);
        // The checks are separate ifs, not else-ifs, so a database several versions behind runs
        // every later step in ascending order. For example, oldVersion 40 runs the steps for 41,
        // 44, 54, 56, 59, 60 and 61.
        if (oldVersion < 34) {
            AppApiHelpers.createTableIfMissing(sqLiteDatabase, new BtSubTaskExtraTable(2));
            AppApiHelpers.createTableIfMissing(sqLiteDatabase, new TaskConsumeTable(1));
        }
        if (oldVersion < 35) {
            AppApiHelpers.createTableIfMissing(sqLiteDatabase, new TaskExtraMapper(4));
        }
        if (oldVersion < 36) {
            AppApiHelpers.addColumnIfMissing(sqLiteDatabase, "task_extra", "task_video_width", "INTEGER", null);
            AppApiHelpers.addColumnIfMissing(sqLiteDatabase, "task_extra", "task_video_height", "INTEGER", null);
            AppApiHelpers.addColumnIfMissing(sqLiteDatabase, "task_extra", "ad_report_engine_json_str", "TEXT", null);
        }
        if (oldVersion < 41) {
            AppApiHelpers.addColumnIfMissing(sqLiteDatabase, "task_extra", "user_id", "INTEGER", null);
        }
        if (oldVersion < 44) {
            AppApiHelpers.addColumnIfMissing(sqLiteDatabase, "task_extra", "magnet_url", "TEXT", null);
        }
        if (oldVersion < 54) {
            AppApiHelpers.addColumnIfMissing(sqLiteDatabase, "task_extra", "task_custom_flag", "INTEGER", null);
        }
        if (oldVersion < 56) {
            AppApiHelpers.addColumnIfMissing(sqLiteDatabase, "task_extra", "pan_invalidate_reason", "TEXT", null);
        }
        if (oldVersion < 59) {
            AppApiHelpers.addColumnIfMissing(sqLiteDatabase, "task_extra", "task_extra_str", "TEXT", null);
        }
        if (oldVersion < 60) {
            AppApiHelpers.addColumnIfMissing(sqLiteDatabase, "task_extra", "xfile_id_str", "TEXT", null);
        }
        if (oldVersion < 61) {
            // A fresh install runs only onCreate and never onUpgrade, so TaskExtraMapper(4) must
            // create every column added in these steps, or new databases would lack them.
            AppApiHelpers.addColumnIfMissing(sqLiteDatabase, "task_extra", "resolution", "TEXT", null);
            AppApiHelpers.addColumnIfMissing(sqLiteDatabase, "task_extra", "new_mp4_file_path", "TEXT", null);
            AppApiHelpers.addColumnIfMissing(sqLiteDatabase, "task_extra", "run_downloading", "TEXT", null);
            AppApiHelpers.addColumnIfMissing(sqLiteDatabase, "task_extra", "private_file_path", "TEXT", null);
            AppApiHelpers.addColumnIfMissing(sqLiteDatabase, "task_extra", "sort_time", "INTEGER", null);
        }
    }
}
