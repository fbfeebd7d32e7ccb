/*
 * Opens the greenDAO database through DaoSession.OpenHelper and handles a schema downgrade by
 * dropping eight entity tables and creating all schema tables again, which discards the stored
 * rows. onDowngrade runs inside the open done by DatabaseHolder.init, so both share that holder's
 * daoMaster. When no master exists yet, onDowngrade creates one from the database being opened.
 * init, finding the field already set afterwards, keeps that master instead of building another.
 */
package app.bookmark;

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

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

import app.database.DaoSession;
import app.util.AppLogger;

public class AppDatabaseHelper extends DaoSession.OpenHelper {
    public AppDatabaseHelper(Context context, String name) {
        super(context, name);
    }

    // On a version downgrade all tables are dropped and created again
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLogger.logger.d("WSH_LOG", "onDowngrade  oldVersion = " + oldVersion + ", newVersion = " + newVersion);

        // The holder is locked the same way init locks it. init already holds that lock on this
        // thread while getWritableDatabase runs, and Java monitors are reentrant, so this does not
        // block.
        DatabaseHolder holder = DatabaseHolder.getInstance();
        synchronized (holder) {
            if ((DaoSession) holder.daoMaster == null) {
                AppLogger.logger.d("WSH_LOG", "dropAllTables    mDaoMaster == null");
                holder.daoMaster = new DaoSession(new StandardDatabase(db));
            }
            Object master = holder.daoMaster;
            if ((DaoSession) master != null) {
                Database database = ((DaoSession) master).getDatabase();
                // Each dropTable passes true, so a table that is absent is skipped without an
                // error.
                BookmarkInfoDao.dropTable(database, true);
                SearchEngineInfoDao.dropTable(database, true);
                SearchFrequentInfoDao.dropTable(database, true);
                HistoryWebsiteInfoDao.dropTable(database, true);
                CollectWebsiteInfoDao.dropTable(database, true);
                CollectionDeleteVODao.dropTable(database, true);
                RedirectWebsiteInfoDao.dropTable(database, true);
                VideoPlayRecordDao.dropTable(database, true);
            }
        }
        DatabaseHolder createHolder = DatabaseHolder.getInstance();
        synchronized (createHolder) {
            if ((DaoSession) createHolder.daoMaster == null) {
                AppLogger.logger.d("WSH_LOG", "createAllTables    mDaoMaster == null");
                createHolder.daoMaster = new DaoSession(new StandardDatabase(db));
            }
            Object master = createHolder.daoMaster;
            if ((DaoSession) master != null) {
                // The true flag creates only tables that do not exist yet, which after the drops
                // above is all of them.
                DaoSession.createAllTables(((DaoSession) master).getDatabase(), true);
            }
        }
    }
}
