/*
 * Maps HistoryWebsiteInfo objects to rows of the HISTORY_WEBSITE_INFO table and back. Property
 * ordinals set the column order in createTable, the bind index (ordinal plus one) and the cursor
 * column (offset plus ordinal), so these must change together. The key is the entity's recordId,
 * which updateKeyAfterInsert fills after an insert. Entity fields are stored under different
 * column names; for example time goes to accessTime and status to webVisitedTimes.
 */
package com.solvetia.mobile.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.IdentityScopeDaoSession;

import app.bookmark.HistoryWebsiteInfo;

import daobase.Payload;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class HistoryWebsiteInfoDao extends Payload<Object, Object> {

    /**
     * This name is repeated literally in createTable and dropTable.
     */
    public static final String TABLENAME = "HISTORY_WEBSITE_INFO";

    /**
     * Properties of entity HistoryWebsiteInfo with their column names.
     */
    public static class Properties {
        /**
         * The primitive properties (ordinals 3, 4, 6, 8 and 10) match NOT NULL columns, while the
         * String properties and the Long id may be null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WebsiteUrl = new Property(1, String.class, "websiteUrl", false, "WEBSITE_URL");
        public final static Property WebsiteName = new Property(2, String.class, "websiteName", false, "name");
        public final static Property OperateTime = new Property(3, long.class, "operateTime", false, "accessTime");
        public final static Property HasEvenCreatedTask = new Property(4, int.class, "hasEvenCreatedTask", false, "hasEvenCreatedTask");
        public final static Property IconUrl = new Property(5, String.class, "iconUrl", false, "iconUrl");
        public final static Property WebVisitedTimes = new Property(6, int.class, "webVisitedTimes", false, "webVisitedTimes");
        public final static Property HostName = new Property(7, String.class, "hostName", false, "hostName");
        public final static Property FollowTime = new Property(8, long.class, "followTime", false, "followTime");
        public final static Property SiteId = new Property(9, String.class, "siteId", false, "siteId");
        public final static Property UserId = new Property(10, long.class, "userId", false, "userId");
    }


    public HistoryWebsiteInfoDao(DaoConfig config, IdentityScopeDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the concatenated SQL valid. With ifNotExists true the table is
        // only created when it is absent.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"HISTORY_WEBSITE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WEBSITE_URL\" TEXT," + // 1: websiteUrl
                "\"name\" TEXT," + // 2: websiteName
                "\"accessTime\" INTEGER NOT NULL ," + // 3: operateTime
                "\"hasEvenCreatedTask\" INTEGER NOT NULL ," + // 4: hasEvenCreatedTask
                "\"iconUrl\" TEXT," + // 5: iconUrl
                "\"webVisitedTimes\" INTEGER NOT NULL ," + // 6: webVisitedTimes
                "\"hostName\" TEXT," + // 7: hostName
                "\"followTime\" INTEGER NOT NULL ," + // 8: followTime
                "\"siteId\" TEXT," + // 9: siteId
                "\"userId\" INTEGER NOT NULL );"; // 10: userId
        db.execSQL(sql);

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_WEBSITE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's values to the given statement.
     */
    @Override
    public void bindValues(DatabaseStatement cacheStatement, Object object) {
        // The cast throws ClassCastException for any object that is not a HistoryWebsiteInfo.
        HistoryWebsiteInfo entity = (HistoryWebsiteInfo) object;
        // Clearing resets every parameter to NULL, so a null string skipped below cannot keep the
        // previous entity's value.
        cacheStatement.clearBindings();

        // The key comes from recordId. A null leaves parameter 1 NULL so the AUTOINCREMENT column
        // assigns a new row id.
        Long id = entity.recordId;
        if (id != null) {
            cacheStatement.bindLong(1, id);
        }

        String websiteUrl = entity.url;
        if (websiteUrl != null) {
            cacheStatement.bindString(2, websiteUrl);
        }

        String websiteName = entity.title;
        if (websiteName != null) {
            cacheStatement.bindString(3, websiteName);
        }
        // time goes to accessTime and type to hasEvenCreatedTask. Both are primitives and are
        // bound without a null check, and bindLong takes type as a long.
        cacheStatement.bindLong(4, entity.time);
        cacheStatement.bindLong(5, entity.type);

        // hostName fills the iconUrl column, and siteName below fills the hostName column.
        String iconUrl = entity.hostName;
        if (iconUrl != null) {
            cacheStatement.bindString(6, iconUrl);
        }
        // status fills webVisitedTimes, a NOT NULL integer column.
        cacheStatement.bindLong(7, entity.status);

        String hostName = entity.siteName;
        if (hostName != null) {
            cacheStatement.bindString(8, hostName);
        }
        // syncTime fills followTime, and syncTag below fills siteId.
        cacheStatement.bindLong(9, entity.syncTime);

        String siteId = entity.syncTag;
        if (siteId != null) {
            cacheStatement.bindString(10, siteId);
        }
        // userId is a primitive and goes unconditionally to the last parameter, 11, which is
        // ordinal 10 plus one.
        cacheStatement.bindLong(11, entity.userId);
    }

    /**
     * Binds the entity's values to an SQLite statement.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        // Binds the same positions and fields as the DatabaseStatement overload; the two must stay
        // in step.
        HistoryWebsiteInfo entity = (HistoryWebsiteInfo) object;
        stmt.clearBindings();

        Long id = entity.recordId;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String websiteUrl = entity.url;
        if (websiteUrl != null) {
            stmt.bindString(2, websiteUrl);
        }

        String websiteName = entity.title;
        if (websiteName != null) {
            stmt.bindString(3, websiteName);
        }
        stmt.bindLong(4, entity.time);
        stmt.bindLong(5, entity.type);

        String iconUrl = entity.hostName;
        if (iconUrl != null) {
            stmt.bindString(6, iconUrl);
        }
        stmt.bindLong(7, entity.status);

        String hostName = entity.siteName;
        if (hostName != null) {
            stmt.bindString(8, hostName);
        }
        stmt.bindLong(9, entity.syncTime);

        String siteId = entity.syncTag;
        if (siteId != null) {
            stmt.bindString(10, siteId);
        }
        stmt.bindLong(11, entity.userId);
    }

    /**
     * Returns the entity's row id, or null without an entity.
     */
    @Override
    public Object getKey(Object object) {
        // Yields null for a null argument or for an entity whose recordId has not been set yet.
        HistoryWebsiteInfo entity = (HistoryWebsiteInfo) object;
        return entity != null ? entity.recordId : null;
    }


    /**
     * Reads an entity from the cursor, starting at the given column.
     */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal. Integer columns use getInt or getLong to match
        // the int or long property type, and only the nullable columns get an isNull check. With
        // offset 0, userId comes from column 10.
        HistoryWebsiteInfo entity = new HistoryWebsiteInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // websiteUrl
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // websiteName
                cursor.getLong(offset + 3), // operateTime
                cursor.getInt(offset + 4), // hasEvenCreatedTask
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // iconUrl
                cursor.getInt(offset + 6), // webVisitedTimes
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // hostName
                cursor.getLong(offset + 8), // followTime
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // siteId
                cursor.getLong(offset + 10) // userId
        );
        return entity;
    }

    /**
     * Reads the row id from the cursor.
     */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        // Only the key column is read, and SQL NULL becomes null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Stores the row id assigned on insert in the entity.
     */
    @Override
    public Object updateKeyAfterInsert(Object object, long rowId) {
        // The new row id goes into recordId, the field getKey reads, and is returned boxed as a
        // Long.
        HistoryWebsiteInfo entity = (HistoryWebsiteInfo) object;
        entity.recordId = rowId;
        return rowId;
    }

}
