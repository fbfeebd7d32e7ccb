package com.wellenix.mobile.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.dao.PrivateFolderSecretDao;
import app.dao.PrivateFolderSecretDaoImpl;
import app.dao.SearchHistoryDao;
import app.dao.SearchHistoryDaoImpl;
import app.dao.SniffResultDao;
import app.dao.SniffResultDaoImpl;

/**
 * AppDataBase as Room's compiler would make it (this build runs no annotation processor): the
 * schema of its three entities, opened and checked by Room. Room.databaseBuilder finds it by name.
 */
public final class AppDataBase_Impl extends AppDataBase {

    static final String CREATE_SEARCH_HISTORY = "CREATE TABLE IF NOT EXISTS `tb_search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mKeyword` TEXT, `mType` TEXT, `mUserId` TEXT, `mTime` INTEGER NOT NULL, `mCount` INTEGER NOT NULL)";
    static final String CREATE_SNIFF_RESULT = "CREATE TABLE IF NOT EXISTS `tb_sniff_result` (`weburl` TEXT NOT NULL, `parenturl` TEXT, `playInfos` TEXT, `subtitles` TEXT, `thumb` TEXT, `title` TEXT, `duration` INTEGER NOT NULL, PRIMARY KEY(`weburl`))";
    static final String CREATE_PRIVATE_FOLDER_SECRET = "CREATE TABLE IF NOT EXISTS `tb_private_folder_secret` (`pwd` TEXT NOT NULL, `email` TEXT NOT NULL, `userId` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)";
    /** Changes whenever the tables above change, so Room refuses a database of another schema. */
    static final String IDENTITY_HASH = Integer.toHexString((CREATE_SEARCH_HISTORY + CREATE_SNIFF_RESULT + CREATE_PRIVATE_FOLDER_SECRET).hashCode());

    private volatile SearchHistoryDao _searchHistoryDao;
    private volatile SniffResultDao _sniffResultDao;
    private volatile PrivateFolderSecretDao _privateFolderSecretDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL(CREATE_SEARCH_HISTORY);
                _db.execSQL(CREATE_SNIFF_RESULT);
                _db.execSQL(CREATE_PRIVATE_FOLDER_SECRET);
                _db.execSQL(RoomMasterTable.CREATE_QUERY);
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{IDENTITY_HASH});
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `tb_search_history`");
                _db.execSQL("DROP TABLE IF EXISTS `tb_sniff_result`");
                _db.execSQL("DROP TABLE IF EXISTS `tb_private_folder_secret`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                RoomOpenHelper.ValidationResult result = validate(_db, "tb_search_history",
                        "id", "INTEGER", true, 1, "mKeyword", "TEXT", false, 0, "mType", "TEXT", false, 0,
                        "mUserId", "TEXT", false, 0, "mTime", "INTEGER", true, 0, "mCount", "INTEGER", true, 0);
                if (result.isValid) {
                    result = validate(_db, "tb_sniff_result",
                            "weburl", "TEXT", true, 1, "parenturl", "TEXT", false, 0, "playInfos", "TEXT", false, 0,
                            "subtitles", "TEXT", false, 0, "thumb", "TEXT", false, 0, "title", "TEXT", false, 0,
                            "duration", "INTEGER", true, 0);
                }
                if (result.isValid) {
                    result = validate(_db, "tb_private_folder_secret",
                            "pwd", "TEXT", true, 0, "email", "TEXT", true, 0, "userId", "TEXT", true, 0,
                            "id", "INTEGER", true, 1);
                }
                return result;
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /** Compares the table as stored with the columns given as (name, type, not null, key position). */
    static RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase _db, String table, Object... columns) {
        final HashMap<String, TableInfo.Column> expectedColumns = new HashMap<>();
        for (int i = 0; i < columns.length; i += 4) {
            String name = (String) columns[i];
            expectedColumns.put(name, new TableInfo.Column(name, (String) columns[i + 1], (Boolean) columns[i + 2],
                    (Integer) columns[i + 3], null, TableInfo.CREATED_FROM_ENTITY));
        }
        final TableInfo expected = new TableInfo(table, expectedColumns, new HashSet<>(), new HashSet<>());
        final TableInfo existing = TableInfo.read(_db, table);
        if (!expected.equals(existing)) {
            return new RoomOpenHelper.ValidationResult(false, table
                    + "(" + table + ").\n Expected:\n" + expected + "\n Found:\n" + existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0),
                "tb_search_history", "tb_sniff_result", "tb_private_folder_secret");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `tb_search_history`");
            _db.execSQL("DELETE FROM `tb_sniff_result`");
            _db.execSQL("DELETE FROM `tb_private_folder_secret`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return Collections.emptyMap();
    }

    @Override
    public SearchHistoryDao getSearchHistoryDao() {
        if (_searchHistoryDao == null) {
            synchronized (this) {
                if (_searchHistoryDao == null) {
                    _searchHistoryDao = new SearchHistoryDaoImpl(this);
                }
            }
        }
        return _searchHistoryDao;
    }

    @Override
    public SniffResultDao getSniffResultDao() {
        if (_sniffResultDao == null) {
            synchronized (this) {
                if (_sniffResultDao == null) {
                    _sniffResultDao = new SniffResultDaoImpl(this);
                }
            }
        }
        return _sniffResultDao;
    }

    @Override
    public PrivateFolderSecretDao getPrivateFolderSecretDao() {
        if (_privateFolderSecretDao == null) {
            synchronized (this) {
                if (_privateFolderSecretDao == null) {
                    _privateFolderSecretDao = new PrivateFolderSecretDaoImpl(this);
                }
            }
        }
        return _privateFolderSecretDao;
    }
}
