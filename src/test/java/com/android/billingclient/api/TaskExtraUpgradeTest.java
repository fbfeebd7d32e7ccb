package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.download.store.TaskExtraOpenHelper;
import app.download.store.TaskExtraStore2;
import com.wellenix.downloader.download.data.BtSubTaskExtraInfo;
import downloader.db.BtSubTaskExtraTable;

/** The task-extra database's upgrade steps (AppApiHelpers.createTableIfMissing creates tables, AppApiHelpers.addColumnIfMissing adds columns), and a sub-task's stored extras read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskExtraUpgradeTest {

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        return names;
    }

    private static SQLiteDatabase upgradeFrom(int version, String oldSchema) {
        Context context = RuntimeEnvironment.getApplication();
        String name = "extra_v" + version + ".db";
        SQLiteDatabase old = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        if (oldSchema != null) {
            old.execSQL(oldSchema);
        }
        old.setVersion(version);
        old.close();
        return new TaskExtraOpenHelper(context, name, 61).getWritableDatabase();
    }

    @Test
    public void anOldTableGetsTheNewColumns() {
        SQLiteDatabase db = upgradeFrom(40, "CREATE TABLE task_extra (_id INTEGER PRIMARY KEY, task_id INTEGER)");
        Set<String> names = columns(db, "task_extra");
        assertTrue(names.toString(), names.containsAll(Set.of("task_id", "user_id", "magnet_url", "sort_time", "private_file_path")));
    }

    @Test
    public void columnsThatTheNewTableHasAreNotAddedTwice() {
        // From version 33 the table is made whole first; the later steps must then skip its columns.
        SQLiteDatabase db = upgradeFrom(33, null);
        assertTrue(columns(db, "task_extra").contains("sort_time"));
        assertTrue(columns(db, "bt_sub_task_extra").contains("compress_password"));
    }

    @Test
    public void aSubTaskReadsItsStoredExtras() {
        TaskExtraStore2 store = new TaskExtraStore2(0);
        store.value = new TaskExtraOpenHelper(RuntimeEnvironment.getApplication(), "extra_sub.db", 61);
        BtSubTaskExtraInfo info = new BtSubTaskExtraInfo();
        info.setTaskId(7);
        info.setSubTaskId(3);
        info.setDisplayName("a.mkv");
        store.getHelper().getWritableDatabase().insert("bt_sub_task_extra", null, BtSubTaskExtraTable.toContentValues(info));
        List<BtSubTaskExtraInfo> extras = store.queryBtSubTaskExtras(3);
        assertEquals(1, extras.size());
        assertEquals("a.mkv", extras.get(0).getDisplayName());
    }
}
