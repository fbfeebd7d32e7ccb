/*
 * Maps CollectionSite objects to the three-column REDIRECT_WEBSITE_INFO table and back.
 * Properties, createTable, both bindValues overloads and readEntity share the order id, redUrl,
 * preUrl. A value binds at its ordinal plus one and is read from cursor column offset plus its
 * ordinal. The id is an AUTOINCREMENT key that updateKeyAfterInsert copies into the entity after
 * an insert.
 */
package com.solvetia.mobile.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.IdentityScopeDaoSession;

import redirect.CollectionSite;

import daobase.Payload;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RedirectWebsiteInfoDao extends Payload<Object, Object> {

    /**
     * This name is repeated literally in createTable and dropTable.
     */
    public static final String TABLENAME = "REDIRECT_WEBSITE_INFO";

    /**
     * Properties of entity CollectionSite with their column names.
     */
    public static class Properties {
        /**
         * All three properties are reference types, so every column may hold NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RedUrl = new Property(1, String.class, "redUrl", false, "RED_URL");
        public final static Property PreUrl = new Property(2, String.class, "preUrl", false, "PRE_URL");
    }


    public RedirectWebsiteInfoDao(DaoConfig config, IdentityScopeDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid. True adds IF NOT EXISTS, so repeated calls do
        // not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"REDIRECT_WEBSITE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RED_URL\" TEXT," + // 1: redUrl
                "\"PRE_URL\" TEXT);"; // 2: preUrl
        db.execSQL(sql);

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REDIRECT_WEBSITE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's values to the given statement.
     */
    @Override
    public void bindValues(DatabaseStatement cacheStatement, Object object) {
        // The cast throws ClassCastException for any object that is not a CollectionSite.
        CollectionSite entity = (CollectionSite) object;
        // Clearing resets all parameters to NULL, so a skipped null field does not reuse the
        // previous entity's value.
        cacheStatement.clearBindings();

        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT column assigns the key.
        Long id = entity.id;
        if (id != null) {
            cacheStatement.bindLong(1, id);
        }

        // redUrl has ordinal 1 and binds at 2; preUrl has ordinal 2 and binds at 3.
        String redUrl = entity.redUrl;
        if (redUrl != null) {
            cacheStatement.bindString(2, redUrl);
        }

        String preUrl = entity.preUrl;
        if (preUrl != null) {
            cacheStatement.bindString(3, preUrl);
        }
    }

    /**
     * Binds the entity's values to an SQLite statement.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        // Mirrors the DatabaseStatement overload position for position.
        CollectionSite entity = (CollectionSite) object;
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String redUrl = entity.redUrl;
        if (redUrl != null) {
            stmt.bindString(2, redUrl);
        }

        String preUrl = entity.preUrl;
        if (preUrl != null) {
            stmt.bindString(3, preUrl);
        }
    }

    /**
     * Returns the entity's row id, or null without an entity.
     */
    @Override
    public Object getKey(Object object) {
        // Returns null both for a null argument and for an entity that has not been inserted yet.
        CollectionSite entity = (CollectionSite) object;
        return entity != null ? entity.id : null;
    }


    /**
     * Reads an entity from the cursor, starting at the given column.
     */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Reads columns offset, offset+1 and offset+2 in order, mapping SQL NULL to null.
        CollectionSite entity = new CollectionSite(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // redUrl
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // preUrl
        );
        return entity;
    }

    /**
     * Reads the row id from the cursor.
     */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        // Only the key column is read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Stores the row id assigned on insert in the entity.
     */
    @Override
    public Object updateKeyAfterInsert(Object object, long rowId) {
        // Stores the new row id in the entity and returns it boxed as a Long.
        CollectionSite entity = (CollectionSite) object;
        entity.id = rowId;
        return rowId;
    }

}
