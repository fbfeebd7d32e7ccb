/*
 * Maps BookmarkInfo entities to rows of the BOOKMARK_INFO SQLite table in greenDAO style. The
 * Properties ordinals, the column order in createTable, the 1-based bind indexes and the cursor
 * offsets in readEntity all describe the same sixteen columns in the same order, so a column that
 * is added or moved must change all four together. Rows are keyed by the bookmark's own text id
 * rather than by SQLite's rowid, and booleans are stored as 0 or 1 integers.
 */
package com.solvetia.mobile.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solvetia.mobile.bookmarks.BookmarkInfo;

import app.database.IdentityScopeDaoSession;

import daobase.Payload;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BookmarkInfoDao extends Payload<Object, Object> {
    public static final String TABLENAME = "BOOKMARK_INFO";

    /**
     * Column descriptors for queries; each ordinal is the column's position in the table, and the
     * bind index used in bindValues is that ordinal plus one.
     */
    public static class Properties {
        public static final Property CreateTime;
        public static final Property DefaultBookmark;
        public static final Property DrawableId;
        public static final Property Icon;
        /**
         * The text id is column 0 and the primary key, as the true flag marks.
         */
        public static final Property Id = new Property(0, String.class, "id", true, "id");
        public static final Property Md5;
        public static final Property Name;
        public static final Property ParentId = new Property(1, String.class, "parentId", false, "parentId");
        public static final Property Position;
        public static final Property Previewed;
        public static final Property Tag;
        public static final Property Type;
        public static final Property UpdateTime;
        public static final Property Url;
        public static final Property UserId;
        /**
         * Declared last but given ordinal 8 below; the ordinal, not the declaration order, fixes
         * its column.
         */
        public static final Property Depth;

        static {
            // Primitive class objects, so these columns map to non-null long, int and boolean
            // fields, matching the NOT NULL columns in createTable.
            Class<?> cls = Long.TYPE;
            CreateTime = new Property(2, cls, "createTime", false, "createTime");
            UpdateTime = new Property(3, cls, "updateTime", false, "updateTime");
            Icon = new Property(4, String.class, "icon", false, "icon");
            Url = new Property(5, String.class, "url", false, "url");
            Name = new Property(6, String.class, "name", false, "name");
            Md5 = new Property(7, String.class, "md5", false, "md5");
            Class<?> cls2 = Integer.TYPE;
            Depth = new Property(8, cls2, "depth", false, "depth");
            Type = new Property(9, cls2, "type", false, "type");
            Tag = new Property(10, cls2, "tag", false, "tag");
            Position = new Property(11, cls2, "position", false, "position");
            DrawableId = new Property(12, String.class, "drawableId", false, "drawableId");
            DefaultBookmark = new Property(13, Boolean.TYPE, "defaultBookmark", false, "defaultBookmark");
            UserId = new Property(14, String.class, "userId", false, "userId");
            Previewed = new Property(15, Boolean.TYPE, "previewed", false, "previewed");
        }
    }

    public BookmarkInfoDao(DaoConfig database, IdentityScopeDaoSession identityScopeDaoSession) {
        super(database, identityScopeDaoSession);
    }

    /**
     * With ifNotExists true the statement does nothing when the table already exists; without it,
     * creating the table a second time fails in SQLite.
     */
    public static void createTable(Database cacheConfig, boolean ifNotExists) {
        cacheConfig.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"BOOKMARK_INFO\" (\"id\" TEXT PRIMARY KEY NOT NULL ,\"parentId\" TEXT,\"createTime\" INTEGER NOT NULL ,\"updateTime\" INTEGER NOT NULL ,\"icon\" TEXT,\"url\" TEXT,\"name\" TEXT,\"md5\" TEXT,\"depth\" INTEGER NOT NULL ,\"type\" INTEGER NOT NULL ,\"tag\" INTEGER NOT NULL ,\"position\" INTEGER NOT NULL ,\"drawableId\" TEXT,\"defaultBookmark\" INTEGER NOT NULL ,\"userId\" TEXT,\"previewed\" INTEGER NOT NULL );");
    }

    /**
     * With ifExists false, dropping a missing table raises an SQL error.
     */
    public static void dropTable(Database cacheConfig, boolean ifExists) {
        cacheConfig.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKMARK_INFO\"");
    }

    @Override
    public void bindValues(DatabaseStatement valueWrapper, Object obj) {
        BookmarkInfo bookmarkInfo = (BookmarkInfo) obj;
        // Clearing first matters because null strings are simply not bound; without it a reused
        // statement would keep the previous entity's value instead of NULL.
        valueWrapper.clearBindings();
        String id = bookmarkInfo.getId();
        if (id != null) {
            valueWrapper.bindString(1, id);
        }
        String parentId = bookmarkInfo.getParentId();
        if (parentId != null) {
            valueWrapper.bindString(2, parentId);
        }
        // Primitive fields are always bound, so the NOT NULL columns never receive NULL from here.
        valueWrapper.bindLong(3, bookmarkInfo.getCreateTime());
        valueWrapper.bindLong(4, bookmarkInfo.getUpdateTime());
        String icon = bookmarkInfo.getIcon();
        if (icon != null) {
            valueWrapper.bindString(5, icon);
        }
        String url = bookmarkInfo.getUrl();
        if (url != null) {
            valueWrapper.bindString(6, url);
        }
        String name = bookmarkInfo.getName();
        if (name != null) {
            valueWrapper.bindString(7, name);
        }
        String md5 = bookmarkInfo.getMd5();
        if (md5 != null) {
            valueWrapper.bindString(8, md5);
        }
        valueWrapper.bindLong(9, bookmarkInfo.getDepth());
        valueWrapper.bindLong(10, bookmarkInfo.getType());
        valueWrapper.bindLong(11, bookmarkInfo.getTag());
        valueWrapper.bindLong(12, bookmarkInfo.getPosition());
        String drawableId = bookmarkInfo.getDrawableId();
        if (drawableId != null) {
            valueWrapper.bindString(13, drawableId);
        }
        // Stored as 1 for true and 0 for false.
        valueWrapper.bindLong(14, bookmarkInfo.getDefaultBookmark() ? 1 : 0);
        String userId = bookmarkInfo.getUserId();
        if (userId != null) {
            valueWrapper.bindString(15, userId);
        }
        valueWrapper.bindLong(16, bookmarkInfo.getPreviewed() ? 1 : 0);
    }

    /**
     * Same bindings as the method above, for a raw SQLiteStatement; the two must stay identical.
     */
    @Override
    public void bindValues(SQLiteStatement statement, Object obj) {
        BookmarkInfo bookmarkInfo = (BookmarkInfo) obj;
        statement.clearBindings();
        String id = bookmarkInfo.getId();
        if (id != null) {
            statement.bindString(1, id);
        }
        String parentId = bookmarkInfo.getParentId();
        if (parentId != null) {
            statement.bindString(2, parentId);
        }
        statement.bindLong(3, bookmarkInfo.getCreateTime());
        statement.bindLong(4, bookmarkInfo.getUpdateTime());
        String icon = bookmarkInfo.getIcon();
        if (icon != null) {
            statement.bindString(5, icon);
        }
        String url = bookmarkInfo.getUrl();
        if (url != null) {
            statement.bindString(6, url);
        }
        String name = bookmarkInfo.getName();
        if (name != null) {
            statement.bindString(7, name);
        }
        String md5 = bookmarkInfo.getMd5();
        if (md5 != null) {
            statement.bindString(8, md5);
        }
        statement.bindLong(9, bookmarkInfo.getDepth());
        statement.bindLong(10, bookmarkInfo.getType());
        statement.bindLong(11, bookmarkInfo.getTag());
        statement.bindLong(12, bookmarkInfo.getPosition());
        String drawableId = bookmarkInfo.getDrawableId();
        if (drawableId != null) {
            statement.bindString(13, drawableId);
        }
        statement.bindLong(14, bookmarkInfo.getDefaultBookmark() ? 1 : 0);
        String userId = bookmarkInfo.getUserId();
        if (userId != null) {
            statement.bindString(15, userId);
        }
        statement.bindLong(16, bookmarkInfo.getPreviewed() ? 1 : 0);
    }

    /**
     * A null entity yields a null key instead of failing.
     */
    @Override
    public Object getKey(Object obj) {
        BookmarkInfo bookmarkInfo = (BookmarkInfo) obj;
        if (bookmarkInfo != null) {
            return bookmarkInfo.getId();
        }
        return null;
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        int keyIndex = offset + 0;
        if (cursor.isNull(keyIndex)) {
            return null;
        }
        return cursor.getString(keyIndex);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Starts true and is cleared only when column 15 reads 0, so any non-zero value, such as
        // the 1 that bindValues writes, reads as true.
        boolean previewed = true;
        // Nullable text columns are checked with isNull so that a NULL comes back as Java null.
        String id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        String parentId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // No null checks on these, as createTable declares them NOT NULL.
        long createTime = cursor.getLong(offset + 2);
        long updateTime = cursor.getLong(offset + 3);
        String icon = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        String url = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        String name = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        String md5 = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        int depth = cursor.getInt(offset + 8);
        int type = cursor.getInt(offset + 9);
        int tag = cursor.getInt(offset + 10);
        int position = cursor.getInt(offset + 11);
        String drawableId = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        // Same 0/1 decoding as previewed.
        boolean defaultBookmark = cursor.getShort(offset + 13) != 0;
        String userId = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        if (cursor.getShort(offset + 15) == 0) {
            previewed = false;
        }
        // Argument order must match the BookmarkInfo constructor's parameter order.
        return new BookmarkInfo(id, parentId, createTime, updateTime, icon, url, name, md5, depth, type, tag, position, drawableId, defaultBookmark, userId, previewed);
    }

    @Override
    public Object updateKeyAfterInsert(Object obj, long rowId) {
        // The rowId from SQLite is ignored, and the key stays the entity's own string id; a null
        // id is left unbound by bindValues and so fails the NOT NULL primary key on insert.
        return ((BookmarkInfo) obj).getId();
    }
}
