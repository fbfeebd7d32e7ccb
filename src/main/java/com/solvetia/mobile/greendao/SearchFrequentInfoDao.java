/*
 * Maps SearchFrequentInfo entities to the SEARCH_FREQUENT_INFO table. createTable and dropTable
 * manage the schema, the two bindValues overloads copy an entity into eight statement parameters,
 * and readEntity builds an entity from a cursor row. The key methods work on the autoincrement _id
 * column. The column order in Properties ties all of this together, so any schema change must
 * update the DDL, both bind methods and readEntity alike.
 */
package com.solvetia.mobile.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solvetia.mobile.homepage.website.SearchFrequentInfo;

import app.database.IdentityScopeDaoSession;

import daobase.Payload;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SearchFrequentInfoDao extends Payload<SearchFrequentInfo, Long> {

    /**
     * The same name is repeated inside the createTable and dropTable SQL strings, so a rename has
     * to change all three places.
     */
    public static final String TABLENAME = "SEARCH_FREQUENT_INFO";

    /**
     * Properties of entity SearchFrequentInfo.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Column names here are lower case and mostly match the field names, and the Property
         * ordinal equals the cursor position used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word = new Property(1, String.class, "word", false, "word");
        public final static Property WebUrl = new Property(2, String.class, "webUrl", false, "webUrl");
        public final static Property Title = new Property(3, String.class, "title", false, "title");
        /**
         * The operateTime field is stored in the column named accessTime, and that is the name raw
         * SQL must use.
         */
        public final static Property OperateTime = new Property(4, long.class, "operateTime", false, "accessTime");
        public final static Property VisitedTimes = new Property(5, int.class, "visitedTimes", false, "visitedTimes");
        public final static Property Type = new Property(6, String.class, "type", false, "type");
        public final static Property UserId = new Property(7, String.class, "userId", false, "userId");
    }


    public SearchFrequentInfoDao(DaoConfig config, IdentityScopeDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, SQLite fails when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only accessTime and visitedTimes are NOT NULL, matching the two primitive fields. No
        // column has a uniqueness rule other than _id, so saving the same word twice produces two
        // separate rows.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_FREQUENT_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"word\" TEXT," + // 1: word
                "\"webUrl\" TEXT," + // 2: webUrl
                "\"title\" TEXT," + // 3: title
                "\"accessTime\" INTEGER NOT NULL ," + // 4: operateTime
                "\"visitedTimes\" INTEGER NOT NULL ," + // 5: visitedTimes
                "\"type\" TEXT," + // 6: type
                "\"userId\" TEXT);"); // 7: userId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_FREQUENT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, SearchFrequentInfo entity) {
        // Clearing first sets every parameter back to NULL, so a null text field on this entity
        // never inherits the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id, the _id parameter stays NULL and SQLite assigns the next key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }

        String webUrl = entity.getWebUrl();
        if (webUrl != null) {
            stmt.bindString(3, webUrl);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        // The two primitives are bound without null checks, and the int visitedTimes is widened to
        // long; for example, 3 is bound as 3L.
        stmt.bindLong(5, entity.getOperateTime());
        stmt.bindLong(6, entity.getVisitedTimes());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement type, and its indexes
     * and null checks have to stay in step with it.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, SearchFrequentInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }

        String webUrl = entity.getWebUrl();
        if (webUrl != null) {
            stmt.bindString(3, webUrl);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        stmt.bindLong(5, entity.getOperateTime());
        stmt.bindLong(6, entity.getVisitedTimes());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }
    }

    @Override
    public Long getKey(SearchFrequentInfo entity) {
        // A null entity yields a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public SearchFrequentInfo readEntity(Cursor cursor, int offset) {
        // Bind index n+1 corresponds to cursor position offset+n; for example, title is bound at 4
        // and read at offset+3. Text columns come back as null when they hold SQL NULL.
        SearchFrequentInfo entity = new SearchFrequentInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // word
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // webUrl
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.getLong(offset + 4), // operateTime
                cursor.getInt(offset + 5), // visitedTimes
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // userId
        );
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column at offset+0, returning null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Long updateKeyAfterInsert(SearchFrequentInfo entity, long rowId) {
        // rowId is the _id that SQLite generated, since that INTEGER PRIMARY KEY column is the
        // rowid. Writing it back gives the entity the key of its new row.
        entity.setId(rowId);
        return rowId;
    }

}
