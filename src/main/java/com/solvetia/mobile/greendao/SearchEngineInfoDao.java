/*
 * Maps SearchEngineInfo entities to rows of the SEARCH_ENGINE_INFO SQLite table and back. The
 * static createTable and dropTable create and remove the table. The two bindValues overloads write
 * an entity's fields into statement parameters 1 to 8, and readEntity rebuilds an entity from a
 * cursor row. getKey, readKey and updateKeyAfterInsert handle the autoincrement _id key. All of
 * them depend on the single column order listed in Properties, so adding or moving a column means
 * changing every method together.
 */
package com.solvetia.mobile.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solvetia.mobile.homepage.website.SearchEngineInfo;

import app.database.IdentityScopeDaoSession;

import daobase.Payload;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SearchEngineInfoDao extends Payload<SearchEngineInfo, Long> {

    /**
     * The same table name is also written out inside the createTable and dropTable SQL strings, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "SEARCH_ENGINE_INFO";

    /**
     * Properties of entity SearchEngineInfo.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the column's 0-based ordinal, Java type, field name, primary-key
         * flag and column name. The ordinal is the cursor position that readEntity reads, and it
         * is one less than the column's bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WebId = new Property(1, long.class, "webId", false, "WEB_ID");
        public final static Property WebName = new Property(2, String.class, "webName", false, "WEB_NAME");
        public final static Property WebUrl = new Property(3, String.class, "webUrl", false, "WEB_URL");
        /**
         * Selected and Official are booleans that the table stores as INTEGER 1 or 0.
         */
        public final static Property Selected = new Property(4, boolean.class, "selected", false, "SELECTED");
        public final static Property Official = new Property(5, boolean.class, "official", false, "OFFICIAL");
        public final static Property IconUrl = new Property(6, String.class, "iconUrl", false, "ICON_URL");
        public final static Property SourceUrl = new Property(7, String.class, "sourceUrl", false, "SOURCE_URL");
    }


    public SearchEngineInfoDao(DaoConfig config, IdentityScopeDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, SQLite fails when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite assigns the value when the bound
        // parameter is NULL. WEB_ID is UNIQUE, so a second row with the same webId violates the
        // constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ENGINE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WEB_ID\" INTEGER NOT NULL UNIQUE ," + // 1: webId
                "\"WEB_NAME\" TEXT," + // 2: webName
                "\"WEB_URL\" TEXT," + // 3: webUrl
                "\"SELECTED\" INTEGER NOT NULL ," + // 4: selected
                "\"OFFICIAL\" INTEGER NOT NULL ," + // 5: official
                "\"ICON_URL\" TEXT," + // 6: iconUrl
                "\"SOURCE_URL\" TEXT);"); // 7: sourceUrl
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ENGINE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, SearchEngineInfo entity) {
        // Clearing first resets every parameter to NULL. Without it, a reused statement would keep
        // the previous entity's value for any field that is null on this entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the next _id on insert, and
        // updateKeyAfterInsert then copies that value back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // webId is a primitive, so it is bound unconditionally and always satisfies the NOT NULL
        // column.
        stmt.bindLong(2, entity.getWebId());

        String webName = entity.getWebName();
        if (webName != null) {
            stmt.bindString(3, webName);
        }

        String webUrl = entity.getWebUrl();
        if (webUrl != null) {
            stmt.bindString(4, webUrl);
        }
        stmt.bindLong(5, entity.isSelected() ? 1L : 0L);
        stmt.bindLong(6, entity.isOfficial() ? 1L : 0L);

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(7, iconUrl);
        }

        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(8, sourceUrl);
        }
    }

    /**
     * This overload binds the same values for Android's SQLiteStatement type, and its indexes and
     * null checks must stay identical to the DatabaseStatement overload.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, SearchEngineInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWebId());

        String webName = entity.getWebName();
        if (webName != null) {
            stmt.bindString(3, webName);
        }

        String webUrl = entity.getWebUrl();
        if (webUrl != null) {
            stmt.bindString(4, webUrl);
        }
        stmt.bindLong(5, entity.isSelected() ? 1L : 0L);
        stmt.bindLong(6, entity.isOfficial() ? 1L : 0L);

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(7, iconUrl);
        }

        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(8, sourceUrl);
        }
    }

    @Override
    public Long getKey(SearchEngineInfo entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public SearchEngineInfo readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its position, so the entity's columns can start
        // anywhere in a wider row. Nullable columns come back as null when they hold SQL NULL, and
        // a boolean is true for any nonzero value; for example, a stored 1 becomes true.
        SearchEngineInfo entity = new SearchEngineInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // webId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // webName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // webUrl
                cursor.getShort(offset + 4) != 0, // selected
                cursor.getShort(offset + 5) != 0, // official
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // iconUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // sourceUrl
        );
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, using the same offset rule as readEntity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Long updateKeyAfterInsert(SearchEngineInfo entity, long rowId) {
        // rowId is the _id that SQLite generated, because an INTEGER PRIMARY KEY column is the
        // rowid. Storing it gives the entity the key of its new row.
        entity.setId(rowId);
        return rowId;
    }

}
