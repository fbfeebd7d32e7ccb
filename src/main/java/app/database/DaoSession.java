package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solvetia.mobile.greendao.BookmarkInfoDao;
import com.solvetia.mobile.greendao.CollectWebsiteInfoDao;
import com.solvetia.mobile.greendao.CollectionDeleteVODao;
import com.solvetia.mobile.greendao.HistoryWebsiteInfoDao;
import com.solvetia.mobile.greendao.RedirectWebsiteInfoDao;
import com.solvetia.mobile.greendao.SearchEngineInfoDao;
import com.solvetia.mobile.greendao.SearchFrequentInfoDao;
import com.solvetia.mobile.greendao.VideoPlayRecordDao;

/**
 * Session that registers one DAO config per table under schema version 2.
 */
public class DaoSession extends gi.b_2 {
    public DaoSession(SQLiteDatabase db) {
        // Wraps the raw database and delegates to the hi.a_2 constructor.
        this(new hi.c_2(db));
    }

    /**
     * Creates all eight tables, passing ifNotExists through to each.
     */
    public static void createAllTables(hi.a_2 db, boolean ifNotExists) {
        BookmarkInfoDao.createTable(db, ifNotExists);
        SearchEngineInfoDao.createTable(db, ifNotExists);
        SearchFrequentInfoDao.createTable(db, ifNotExists);
        HistoryWebsiteInfoDao.createTable(db, ifNotExists);
        CollectWebsiteInfoDao.createTable(db, ifNotExists);
        CollectionDeleteVODao.createTable(db, ifNotExists);
        RedirectWebsiteInfoDao.createTable(db, ifNotExists);
        VideoPlayRecordDao.createTable(db, ifNotExists);
    }

    public DaoSession(hi.a_2 db) {
        // The same version 2 is passed in OpenHelper.
        super(db, 2);
        // One config per DAO class, keyed by that class in b. These are the same eight DAOs whose
        // tables createAllTables creates.
        ji.a_2 bookmarkInfoDaoConfig = new ji.a_2(db, BookmarkInfoDao.class);
        b.put(BookmarkInfoDao.class, bookmarkInfoDaoConfig);
        ji.a_2 searchEngineInfoDaoConfig = new ji.a_2(db, SearchEngineInfoDao.class);
        b.put(SearchEngineInfoDao.class, searchEngineInfoDaoConfig);
        ji.a_2 searchFrequentInfoDaoConfig = new ji.a_2(db, SearchFrequentInfoDao.class);
        b.put(SearchFrequentInfoDao.class, searchFrequentInfoDaoConfig);
        ji.a_2 historyWebsiteInfoDaoConfig = new ji.a_2(db, HistoryWebsiteInfoDao.class);
        b.put(HistoryWebsiteInfoDao.class, historyWebsiteInfoDaoConfig);
        ji.a_2 collectWebsiteInfoDaoConfig =  new ji.a_2(db, CollectWebsiteInfoDao.class);
        b.put(CollectWebsiteInfoDao.class, collectWebsiteInfoDaoConfig);
        ji.a_2 collectionDeleteVODaoConfig = new ji.a_2(db, CollectionDeleteVODao.class);
        b.put(CollectionDeleteVODao.class, collectionDeleteVODaoConfig);
        ji.a_2 redirectWebsiteInfoDaoConfig = new ji.a_2(db, RedirectWebsiteInfoDao.class);
        b.put(RedirectWebsiteInfoDao.class, redirectWebsiteInfoDaoConfig);
        ji.a_2 videoPlayRecordDaoConfig = new ji.a_2(db, VideoPlayRecordDao.class);
        b.put(VideoPlayRecordDao.class, videoPlayRecordDaoConfig);

    }


    /**
     * Open helper fixed at schema version 2.
     */
    public static abstract class OpenHelper extends hi.b_2 {


        public OpenHelper(Context context, String name) {
            super(context, name, 2);
        }

    }
}
