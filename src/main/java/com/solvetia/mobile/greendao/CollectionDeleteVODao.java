package com.solvetia.mobile.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.support.v4.media.b_2;
import android.support.v4.media.e_2;
import android.support.v4.media.h_2;

import app.database.IdentityScopeDaoSession;

import app.collect.CollectionDeleteVO;

import gi.a_2;

import hi.c_2;

/**
 * Maps CollectionDeleteVO to COLLECTION_DELETE_VO. Its five columns have the same names and order
 * as the first five of COLLECT_WEBSITE_INFO.
 */
public class CollectionDeleteVODao extends a_2 {

    public static final String TABLENAME = "COLLECTION_DELETE_VO";

    /**
     * Properties of entity CollectionDeleteVO with their column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position. It matches the cursor offset in o, and the
         * bind position is one higher.
         */
        public final static gi.c_2 Id = new gi.c_2(0, Long.class, "id", true, "_id");
        public final static gi.c_2 WebsiteUrl = new gi.c_2(1, String.class, "websiteUrl", false, "WEBSITE_URL");
        public final static gi.c_2 WebsiteName = new gi.c_2(2, String.class, "websiteName", false, "name");
        public final static gi.c_2 IconUrl = new gi.c_2(3, String.class, "iconUrl", false, "iconUrl");
        public final static gi.c_2 OperateTime = new gi.c_2(4, String.class, "operateTime", false, "collectTime");
    }


    public CollectionDeleteVODao(ji.a_2 config, IdentityScopeDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(hi.a_2 db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = h_2.a("CREATE TABLE ", constraint, "\"COLLECTION_DELETE_VO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WEBSITE_URL\" TEXT," + // 1: websiteUrl
                "\"name\" TEXT," + // 2: websiteName
                "\"iconUrl\" TEXT," + // 3: iconUrl
                "\"collectTime\" TEXT);"); // 4: operateTime
        ((c_2) db).a.execSQL(sql);

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(hi.a_2 db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error.
        String sql = b_2.a(e_2.a("DROP TABLE "), ifExists ? "IF EXISTS " : "", "\"COLLECTION_DELETE_VO\"");
        ((c_2) db).a.execSQL(sql);
    }

    /**
     * Binds the entity's values to the given statement.
     */
    @Override
    public void c(a3.a_2 cacheStatement, Object object) {
        CollectionDeleteVO entity = (CollectionDeleteVO) object;
        cacheStatement.g();

        // A null id is skipped, so _id goes in as NULL and SQLite assigns it. u copies the
        // assigned value back.
        Long id = entity.id;
        if (id != null) {
            cacheStatement.d(1, id);
        }

        // All four TEXT columns are nullable, so null fields are simply not bound.
        String websiteUrl = entity.websiteUrl;
        if (websiteUrl != null) {
            cacheStatement.e(2, websiteUrl);
        }

        String websiteName = entity.websiteName;
        if (websiteName != null) {
            cacheStatement.e(3, websiteName);
        }

        String iconUrl = entity.iconUrl;
        if (iconUrl != null) {
            cacheStatement.e(4, iconUrl);
        }

        String operateTime = entity.operateTime;
        if (operateTime != null) {
            cacheStatement.e(5, operateTime);
        }
    }

    /**
     * Binds the entity's values to an SQLite statement.
     */
    @Override
    public void d(SQLiteStatement stmt, Object object) {
        CollectionDeleteVO entity = (CollectionDeleteVO) object;
        // The statement is reused. Clearing stops a null field from keeping the previous entity's
        // value instead of NULL.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String websiteUrl = entity.websiteUrl;
        if (websiteUrl != null) {
            stmt.bindString(2, websiteUrl);
        }

        String websiteName = entity.websiteName;
        if (websiteName != null) {
            stmt.bindString(3, websiteName);
        }

        String iconUrl = entity.iconUrl;
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }

        String operateTime = entity.operateTime;
        if (operateTime != null) {
            stmt.bindString(5, operateTime);
        }
    }

    /**
     * Returns the entity's row id, or null without an entity.
     */
    @Override
    public Object g(Object object) {
        CollectionDeleteVO entity = (CollectionDeleteVO) object;
        return entity != null ? entity.id : null;
    }


    /**
     * Reads an entity from the cursor, starting at the given column.
     */
    @Override
    public Object o(Cursor cursor, int offset) {
        // Every column is nullable, so each value is checked with isNull before it is read.
        CollectionDeleteVO entity = new CollectionDeleteVO(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // websiteUrl
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // websiteName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // operateTime
        );
        return entity;
    }

    /**
     * Reads the row id from the cursor.
     */
    @Override
    public Object p(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Stores the row id assigned on insert in the entity.
     */
    @Override
    public Object u(Object object, long rowId) {
        CollectionDeleteVO entity = (CollectionDeleteVO) object;
        // After this, g returns the stored id instead of null.
        entity.id = rowId;
        return rowId;
    }

}
