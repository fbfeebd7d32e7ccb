/*
 * Maps CollectionDeleteVO objects to the five-column COLLECTION_DELETE_VO table and back.
 * Properties, createTable, both bindValues overloads and readEntity all share one column order:
 * id, websiteUrl, websiteName, iconUrl, operateTime. The parameter index is the ordinal plus one,
 * and the cursor column is offset plus the ordinal. The id is an AUTOINCREMENT key that
 * updateKeyAfterInsert copies back into the entity after an insert. websiteName is stored in the
 * name column and operateTime in collectTime.
 */
package com.solvetia.mobile.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.IdentityScopeDaoSession;

import app.collect.CollectionDeleteVO;

import daobase.Payload;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CollectionDeleteVODao extends Payload<Object, Object> {

    /**
     * This name is repeated literally in createTable and dropTable.
     */
    public static final String TABLENAME = "COLLECTION_DELETE_VO";

    /**
     * Properties of entity CollectionDeleteVO with their column names.
     */
    public static class Properties {
        /**
         * Every property here is a boxed or reference type, so every column can hold NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WebsiteUrl = new Property(1, String.class, "websiteUrl", false, "WEBSITE_URL");
        public final static Property WebsiteName = new Property(2, String.class, "websiteName", false, "name");
        public final static Property IconUrl = new Property(3, String.class, "iconUrl", false, "iconUrl");
        public final static Property OperateTime = new Property(4, String.class, "operateTime", false, "collectTime");
    }


    public CollectionDeleteVODao(DaoConfig config, IdentityScopeDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid when concatenated. True gives CREATE TABLE IF NOT
        // EXISTS "COLLECTION_DELETE_VO" (, and false omits the clause, so creating the table again
        // fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"COLLECTION_DELETE_VO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WEBSITE_URL\" TEXT," + // 1: websiteUrl
                "\"name\" TEXT," + // 2: websiteName
                "\"iconUrl\" TEXT," + // 3: iconUrl
                "\"collectTime\" TEXT);"; // 4: operateTime
        db.execSQL(sql);

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECTION_DELETE_VO\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's values to the given statement.
     */
    @Override
    public void bindValues(DatabaseStatement cacheStatement, Object object) {
        // The cast throws ClassCastException for any object that is not a CollectionDeleteVO.
        CollectionDeleteVO entity = (CollectionDeleteVO) object;
        // Resetting all parameters to NULL first stops a null field from inheriting the previous
        // entity's value when the statement is reused.
        cacheStatement.clearBindings();

        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT column assigns the key on
        // insert.
        Long id = entity.id;
        if (id != null) {
            cacheStatement.bindLong(1, id);
        }

        // Each value binds at its ordinal plus one. For example, websiteUrl has ordinal 1 and goes
        // to parameter 2.
        String websiteUrl = entity.websiteUrl;
        if (websiteUrl != null) {
            cacheStatement.bindString(2, websiteUrl);
        }

        String websiteName = entity.websiteName;
        if (websiteName != null) {
            cacheStatement.bindString(3, websiteName);
        }

        String iconUrl = entity.iconUrl;
        if (iconUrl != null) {
            cacheStatement.bindString(4, iconUrl);
        }

        String operateTime = entity.operateTime;
        if (operateTime != null) {
            cacheStatement.bindString(5, operateTime);
        }
    }

    /**
     * Binds the entity's values to an SQLite statement.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        // Mirrors the DatabaseStatement overload position for position; the two must change
        // together.
        CollectionDeleteVO entity = (CollectionDeleteVO) object;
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
    public Object getKey(Object object) {
        // Returns null both for a null argument and for an entity that has not been inserted yet.
        CollectionDeleteVO entity = (CollectionDeleteVO) object;
        return entity != null ? entity.id : null;
    }


    /**
     * Reads an entity from the cursor, starting at the given column.
     */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, and every one goes through an isNull check.
        // With offset 0, operateTime comes from column 4.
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
    public Object readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, mapping SQL NULL to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Stores the row id assigned on insert in the entity.
     */
    @Override
    public Object updateKeyAfterInsert(Object object, long rowId) {
        // Writes the new row id into the entity and returns it boxed as a Long.
        CollectionDeleteVO entity = (CollectionDeleteVO) object;
        entity.id = rowId;
        return rowId;
    }

}
