/*
 * A contract for one SQLite table: create or drop it, conditionally per the flag, and report its
 * name and columns.
 */
package app.download.store;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public interface TableSchema {
    void create(SQLiteDatabase db, boolean ifNotExists);

    void drop(SQLiteDatabase db, boolean ifExists);

    String tableName();

    List<String> columnNames();
}
