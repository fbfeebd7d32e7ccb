/*
 * Sets up the greenDAO database at schema version 2 for the eight DAO classes listed in
 * createAllTables. The constructor builds one DaoConfig per DAO from the given database, and
 * newSession passes that config map to an IdentityScopeDaoSession, which copies each config and
 * creates the DAOs. OpenHelper creates every table when a new database is made.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.solvetia.mobile.greendao.BookmarkInfoDao;
import com.solvetia.mobile.greendao.CollectWebsiteInfoDao;
import com.solvetia.mobile.greendao.CollectionDeleteVODao;
import com.solvetia.mobile.greendao.HistoryWebsiteInfoDao;
import com.solvetia.mobile.greendao.RedirectWebsiteInfoDao;
import com.solvetia.mobile.greendao.SearchEngineInfoDao;
import com.solvetia.mobile.greendao.SearchFrequentInfoDao;
import com.solvetia.mobile.greendao.VideoPlayRecordDao;

public class DaoSession extends AbstractDaoMaster {
    public DaoSession(SQLiteDatabase db) {
        // Wraps the raw database and delegates to the Database constructor.
        this(new StandardDatabase(db));
    }

    /**
     * Calls each DAO's createTable in a fixed order with the same flag; when ifNotExists is false,
     * an existing table makes its CREATE TABLE statement fail, so false suits only an empty
     * database.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BookmarkInfoDao.createTable(db, ifNotExists);
        SearchEngineInfoDao.createTable(db, ifNotExists);
        SearchFrequentInfoDao.createTable(db, ifNotExists);
        HistoryWebsiteInfoDao.createTable(db, ifNotExists);
        CollectWebsiteInfoDao.createTable(db, ifNotExists);
        CollectionDeleteVODao.createTable(db, ifNotExists);
        RedirectWebsiteInfoDao.createTable(db, ifNotExists);
        VideoPlayRecordDao.createTable(db, ifNotExists);
    }

    public DaoSession(Database db) {
        // 2 is the schema version given to the base class, and it matches the version OpenHelper
        // passes below.
        super(db, 2);
        // One config per DAO class, keyed by that class in daoConfigMap. These are the same eight DAOs whose
        // tables createAllTables creates.
        DaoConfig bookmarkInfoDaoConfig = new DaoConfig(db, BookmarkInfoDao.class);
        daoConfigMap.put(BookmarkInfoDao.class, bookmarkInfoDaoConfig);
        DaoConfig searchEngineInfoDaoConfig = new DaoConfig(db, SearchEngineInfoDao.class);
        daoConfigMap.put(SearchEngineInfoDao.class, searchEngineInfoDaoConfig);
        DaoConfig searchFrequentInfoDaoConfig = new DaoConfig(db, SearchFrequentInfoDao.class);
        daoConfigMap.put(SearchFrequentInfoDao.class, searchFrequentInfoDaoConfig);
        DaoConfig historyWebsiteInfoDaoConfig = new DaoConfig(db, HistoryWebsiteInfoDao.class);
        daoConfigMap.put(HistoryWebsiteInfoDao.class, historyWebsiteInfoDaoConfig);
        DaoConfig collectWebsiteInfoDaoConfig =  new DaoConfig(db, CollectWebsiteInfoDao.class);
        daoConfigMap.put(CollectWebsiteInfoDao.class, collectWebsiteInfoDaoConfig);
        DaoConfig collectionDeleteVODaoConfig = new DaoConfig(db, CollectionDeleteVODao.class);
        daoConfigMap.put(CollectionDeleteVODao.class, collectionDeleteVODaoConfig);
        DaoConfig redirectWebsiteInfoDaoConfig = new DaoConfig(db, RedirectWebsiteInfoDao.class);
        daoConfigMap.put(RedirectWebsiteInfoDao.class, redirectWebsiteInfoDaoConfig);
        DaoConfig videoPlayRecordDaoConfig = new DaoConfig(db, VideoPlayRecordDao.class);
        daoConfigMap.put(VideoPlayRecordDao.class, videoPlayRecordDaoConfig);

    }


    /**
     * Session identity scope means that, within one session, the same row loads as the same entity
     * object.
     */
    @Override
    public IdentityScopeDaoSession newSession() {
        return new IdentityScopeDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Uses the same config map with a scope chosen by the caller; IdentityScopeType.None turns the
     * entity cache off.
     */
    @Override
    public IdentityScopeDaoSession newSession(IdentityScopeType type) {
        return new IdentityScopeDaoSession(db, type, daoConfigMap);
    }

    /**
     * Open helper fixed at schema version 2; a new database gets all the tables.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {


        /**
         * Opens or creates the named database at schema version 2.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, 2);
        }

        @Override
        public void onCreate(Database db) {
            // Tables are created without IF NOT EXISTS because onCreate runs only when the
            // database file is first created.
            createAllTables(db, false);
        }
    }
}
