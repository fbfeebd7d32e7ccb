/*
 * The schema object for the task_consume table, whose one column is the INTEGER primary key
 * task_id; TaskExtraOpenHelper's upgrade path uses it. It also implements SniffCallback with empty
 * methods, so every sniff notification sent to it is dropped.
 */
package app.task;

import android.database.sqlite.SQLiteDatabase;

import app.download.store.TableSchema;
import app.sniff2.SniffCallback;

import com.ralvoro.mobile.room.bean.sniff.SniffResult;

import java.util.ArrayList;
import java.util.List;

public class TaskConsumeTable implements TableSchema, SniffCallback {

    private static final String TABLE_NAME = "task_consume";

    /**
     * %s is the slot for the optional IF NOT EXISTS prefix. For example, create(db, true) runs
     * CREATE TABLE IF NOT EXISTS "task_consume" ("task_id" INTEGER PRIMARY KEY NOT NULL );
     */
    private static final String TABLE_CREATE_SQL = "CREATE TABLE " + "%s" + "\"" + TABLE_NAME + "\""
            + " (" +
            "\"" + "task_id" + "\"" + " INTEGER PRIMARY KEY NOT NULL " +
            ");";

    /**
     * Same slot, filled with IF EXISTS or nothing by drop.
     */
    private static final String TABLE_DROP_SQL = "DROP TABLE " + "%s" + "\"" + TABLE_NAME + "\"";

    public TaskConsumeTable(int version) {
    }

    @Override
    public void create(SQLiteDatabase db, boolean ifNotExists) {
        String sql = String.format(TABLE_CREATE_SQL, ifNotExists ? "IF NOT EXISTS " : "");
        db.execSQL(sql);
    }

    @Override
    public void drop(SQLiteDatabase db, boolean ifExists) {
        String sql = String.format(TABLE_DROP_SQL, ifExists ? "IF EXISTS " : "");
        db.execSQL(sql);
    }

    @Override
    public String tableName() {
        return TABLE_NAME;
    }

    @Override
    public List<String> columnNames() {
        // A new list is built on each call, so a caller may change it freely.
        final List<String> columns = new ArrayList<>();
        columns.add("task_id");
        return columns;
    }

    @Override
    public void onSniffResults(String s, List<SniffResult> sniffResults) {
    }

    @Override
    public void onSniffUrl(String pageUrl, String videoUrl) {
    }

    @Override
    public void onSniffResult(String pageUrl, SniffResult result, boolean isUpdate) {
    }
}
