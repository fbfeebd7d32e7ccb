/*
 * Maps SiteItem objects to rows of the COLLECT_WEBSITE_INFO SQLite table and back. Properties
 * fixes each column's ordinal and name, and createTable lays the columns out in that same ordinal
 * order. Both bindValues overloads write statement parameter ordinal+1, and readEntity reads
 * cursor column offset+ordinal, so all four must change together. The entity's Long id is the
 * AUTOINCREMENT key: getKey and readKey expose it, and updateKeyAfterInsert writes the
 * database-assigned row id back into the entity. Column names often differ from property names;
 * for example websiteName is stored in the name column and operateTime in collectTime.
 */
package com.solvetia.mobile.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.IdentityScopeDaoSession;

import app.collect.SiteItem;

import daobase.Payload;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CollectWebsiteInfoDao extends Payload<Object, Object> {

    /**
     * The same table name is written out again inside the SQL of createTable and dropTable, so a
     * rename has to touch all three places.
     */
    public static final String TABLENAME = "COLLECT_WEBSITE_INFO";

    /**
     * Properties of entity SiteItem with their column names.
     */
    public static class Properties {
        /**
         * Arguments are the ordinal, the Java type, the property name, whether it is the primary
         * key, and the actual column name. Id is the only key property, and it is a boxed Long so
         * it can be null before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WebsiteUrl = new Property(1, String.class, "websiteUrl", false, "WEBSITE_URL");
        public final static Property WebsiteName = new Property(2, String.class, "websiteName", false, "name");
        public final static Property IconUrl = new Property(3, String.class, "iconUrl", false, "iconUrl");
        public final static Property OperateTime = new Property(4, String.class, "operateTime", false, "collectTime");
        public final static Property TopTime = new Property(5, String.class, "topTime", false, "topTime");
        public final static Property SiteId = new Property(6, String.class, "siteId", false, "siteId");
        public final static Property MainSiteId = new Property(7, String.class, "mainSiteId", false, "mainSiteId");
        public final static Property Type = new Property(8, String.class, "type", false, "type");
        /**
         * Properties 9 to 13 and 17 use primitive types to match the NOT NULL columns in
         * createTable, so they are bound and read without any null check.
         */
        public final static Property UpdateTime = new Property(9, long.class, "updateTime", false, "updateTime");
        public final static Property FollowTime = new Property(10, long.class, "followTime", false, "followTime");
        public final static Property FreshTime = new Property(11, long.class, "freshTime", false, "freshTime");
        public final static Property LocalConsumeTime = new Property(12, long.class, "localConsumeTime", false, "localConsumeTime");
        public final static Property UserId = new Property(13, long.class, "userId", false, "userId");
        public final static Property HostName = new Property(14, String.class, "hostName", false, "hostName");
        public final static Property ScrollJS = new Property(15, String.class, "scrollJS", false, "scrollJS");
        public final static Property NextCursor = new Property(16, String.class, "nextCursor", false, "nextCursor");
        public final static Property AutoCreate = new Property(17, boolean.class, "autoCreate", false, "autoCreate");
    }


    public CollectWebsiteInfoDao(DaoConfig config, IdentityScopeDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the concatenated SQL valid. With ifNotExists true the statement
        // starts CREATE TABLE IF NOT EXISTS "COLLECT_WEBSITE_INFO" (, and with false it starts
        // CREATE TABLE "COLLECT_WEBSITE_INFO" (.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Properties ordinals, because readEntity reads
        // columns by position and not by name.
        String sql = "CREATE TABLE " + constraint + "\"COLLECT_WEBSITE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WEBSITE_URL\" TEXT," + // 1: websiteUrl
                "\"name\" TEXT," + // 2: websiteName
                "\"iconUrl\" TEXT," + // 3: iconUrl
                "\"collectTime\" TEXT," + // 4: operateTime
                "\"topTime\" TEXT," + // 5: topTime
                "\"siteId\" TEXT," + // 6: siteId
                "\"mainSiteId\" TEXT," + // 7: mainSiteId
                "\"type\" TEXT," + // 8: type
                "\"updateTime\" INTEGER NOT NULL ," +
                "\"followTime\" INTEGER NOT NULL ," +
                "\"freshTime\" INTEGER NOT NULL ," +
                "\"localConsumeTime\" INTEGER NOT NULL ," +
                "\"userId\" INTEGER NOT NULL ," +
                "\"hostName\" TEXT," + // 14: hostName
                "\"scrollJS\" TEXT," + // 15: scrollJS
                "\"nextCursor\" TEXT," + // 16: nextCursor
                "\"autoCreate\" INTEGER NOT NULL );";
        db.execSQL(sql);

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT_WEBSITE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's values to the given statement.
     */
    @Override
    public void bindValues(DatabaseStatement cacheStatement, Object object) {
        // The base class is typed on Object, so every override casts. Passing anything other than
        // a SiteItem throws ClassCastException.
        SiteItem entity = (SiteItem) object;
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // therefore stays NULL, instead of keeping the value bound for the previous entity when
        // the statement is reused.
        cacheStatement.clearBindings();

        // A null id leaves parameter 1 NULL, which lets the INTEGER PRIMARY KEY AUTOINCREMENT
        // column assign a new row id on insert. A non-null id writes that exact key.
        Long id = entity.id;
        if (id != null) {
            cacheStatement.bindLong(1, id);
        }

        // Parameter indexes are the Properties ordinal plus one because SQLite parameters start at
        // 1. For example, websiteUrl has ordinal 1 and binds at 2.
        String websiteUrl = entity.url;
        if (websiteUrl != null) {
            cacheStatement.bindString(2, websiteUrl);
        }

        String websiteName = entity.name;
        if (websiteName != null) {
            cacheStatement.bindString(3, websiteName);
        }

        // Entity field names differ from the column names. remark goes to iconUrl, visitTime to
        // collectTime, getVisitCount() to topTime, iconPath to siteId and faviconPath to
        // mainSiteId.
        String iconUrl = entity.remark;
        if (iconUrl != null) {
            cacheStatement.bindString(4, iconUrl);
        }

        String operateTime = entity.visitTime;
        if (operateTime != null) {
            cacheStatement.bindString(5, operateTime);
        }

        String topTime = entity.getVisitCount();
        if (topTime != null) {
            cacheStatement.bindString(6, topTime);
        }

        String siteId = entity.iconPath;
        if (siteId != null) {
            cacheStatement.bindString(7, siteId);
        }

        String mainSiteId = entity.faviconPath;
        if (mainSiteId != null) {
            cacheStatement.bindString(8, mainSiteId);
        }

        String type = entity.type;
        if (type != null) {
            cacheStatement.bindString(9, type);
        }

        // These primitive fields cannot be null and their columns are NOT NULL, so they are bound
        // unconditionally. priority, accessTime, createTime, editTime and sortOrder fill
        // updateTime, followTime, freshTime, localConsumeTime and userId, in that order.
        cacheStatement.bindLong(10, entity.priority);
        cacheStatement.bindLong(11, entity.accessTime);
        cacheStatement.bindLong(12, entity.createTime);
        cacheStatement.bindLong(13, entity.editTime);
        cacheStatement.bindLong(14, entity.sortOrder);

        // host, title and note fill the hostName, scrollJS and nextCursor columns respectively.
        String hostName = entity.host;
        if (hostName != null) {
            cacheStatement.bindString(15, hostName);
        }

        String scrollJS = entity.title;
        if (scrollJS != null) {
            cacheStatement.bindString(16, scrollJS);
        }

        String nextCursor = entity.note;
        if (nextCursor != null) {
            cacheStatement.bindString(17, nextCursor);
        }
        // The boolean is stored as 1 or 0 in the INTEGER autoCreate column, and readEntity turns
        // any nonzero value back into true.
        cacheStatement.bindLong(18, entity.autoCreated ? 1L : 0L);
    }

    /**
     * Binds the entity's values to an SQLite statement.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        // Uses the same positions, field mapping and null rules as the DatabaseStatement overload,
        // so the two must be kept in step.
        SiteItem entity = (SiteItem) object;
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String websiteUrl = entity.url;
        if (websiteUrl != null) {
            stmt.bindString(2, websiteUrl);
        }
        String websiteName = entity.name;
        if (websiteName != null) {
            stmt.bindString(3, websiteName);
        }
        String iconUrl = entity.remark;
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
        String operateTime = entity.visitTime;
        if (operateTime != null) {
            stmt.bindString(5, operateTime);
        }
        String topTime = entity.getVisitCount();
        if (topTime != null) {
            stmt.bindString(6, topTime);
        }
        String siteId = entity.iconPath;
        if (siteId != null) {
            stmt.bindString(7, siteId);
        }
        String mainSiteId = entity.faviconPath;
        if (mainSiteId != null) {
            stmt.bindString(8, mainSiteId);
        }
        String type = entity.type;
        if (type != null) {
            stmt.bindString(9, type);
        }

        stmt.bindLong(10, entity.priority);
        stmt.bindLong(11, entity.accessTime);
        stmt.bindLong(12, entity.createTime);
        stmt.bindLong(13, entity.editTime);
        stmt.bindLong(14, entity.sortOrder);
        String hostName = entity.host;
        if (hostName != null) {
            stmt.bindString(15, hostName);
        }
        String scrollJS = entity.title;
        if (scrollJS != null) {
            stmt.bindString(16, scrollJS);
        }
        String nextCursor = entity.note;
        if (nextCursor != null) {
            stmt.bindString(17, nextCursor);
        }
        stmt.bindLong(18, entity.autoCreated ? 1L : 0L);
    }

    /**
     * Returns the entity's row id, or null without an entity.
     */
    @Override
    public Object getKey(Object object) {
        // A null object yields null before any field is read. An entity that has not been inserted
        // yet also yields null, because its id is null.
        SiteItem entity = (SiteItem) object;
        return entity != null ? entity.id : null;
    }


    /**
     * Reads an entity from the cursor, starting at the given column.
     */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 17, relative to offset. Nullable columns go through
        // isNull so SQL NULL becomes Java null, while NOT NULL columns are read directly. A
        // nonzero offset shifts every read: with offset 3, id comes from column 3 and the
        // autoCreate flag from column 20.
        SiteItem entity = new SiteItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // websiteUrl
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // websiteName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // operateTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // topTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // siteId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mainSiteId
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // type
                cursor.getLong(offset + 9), // priority
                cursor.getLong(offset + 10), // accessTime
                cursor.getLong(offset + 11), // createTime
                cursor.getLong(offset + 12), // editTime
                cursor.getLong(offset + 13), // userId
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // hostName
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // scrollJS
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // nextCursor
                cursor.getShort(offset + 17) != 0 // autoCreate
        );
        return entity;
    }

    /**
     * Reads the row id from the cursor.
     */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        // Only the key column is read, so the key is available without building the whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Stores the row id assigned on insert in the entity.
     */
    @Override
    public Object updateKeyAfterInsert(Object object, long rowId) {
        // The assigned row id is stored in the entity so later getKey calls return it. It is also
        // returned, autoboxed to a Long.
        SiteItem entity = (SiteItem) object;
        entity.id = rowId;
        return rowId;
    }

}
