/*
 * Holds the DAOs for one greenDAO session. The constructor copies each DaoConfig from the map
 * built by DaoSession and gives each copy an identity scope of the requested type. It then creates
 * a DAO on each copy, bound to this session, and registers it under its entity class so the
 * session's generic calls can find it. Five DAOs are also exposed as public fields.
 */
package app.database;

import app.bookmark.HistoryWebsiteInfo;
import app.collect.CollectionDeleteVO;
import app.collect.SiteItem;
import redirect.CollectionSite;

import com.solvetia.mobile.bookmarks.BookmarkInfo;
import com.solvetia.mobile.greendao.BookmarkInfoDao;
import com.solvetia.mobile.greendao.CollectWebsiteInfoDao;
import com.solvetia.mobile.greendao.CollectionDeleteVODao;
import com.solvetia.mobile.greendao.HistoryWebsiteInfoDao;
import com.solvetia.mobile.greendao.RedirectWebsiteInfoDao;
import com.solvetia.mobile.greendao.SearchEngineInfoDao;
import com.solvetia.mobile.greendao.SearchFrequentInfoDao;
import com.solvetia.mobile.greendao.VideoPlayRecordDao;
import com.solvetia.mobile.homepage.website.SearchEngineInfo;
import com.solvetia.mobile.homepage.website.SearchFrequentInfo;
import com.solvetia.mobile.video.VideoPlayRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class IdentityScopeDaoSession extends AbstractDaoSession {

    /**
     * Each public DAO field is set once in the constructor, and every caller of this session
     * shares the same instance.
     */
    public final BookmarkInfoDao bookmarkInfoDao;

    public final HistoryWebsiteInfoDao historyWebsiteInfoDao;

    public final CollectWebsiteInfoDao collectWebsiteInfoDao;

    public final RedirectWebsiteInfoDao redirectWebsiteInfoDao;

    /**
     * 视频播放历史记录
     */
    public final VideoPlayRecordDao videoPlayRecordDao;

    /**
     * The map needs a config for each of the eight DAO classes used below; if one is absent, the
     * copy made for it fails.
     */
    public IdentityScopeDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // Copying leaves the shared DaoConfig in DaoSession untouched, so each session gets its
        // own identity scope instead of sharing one cache across sessions.
        DaoConfig bookmarkInfoDaoConfig = new DaoConfig(daoConfigMap.get(BookmarkInfoDao.class));
        // initIdentityScope with None leaves this copy without a cache, while Session gives it a
        // fresh one; the same call is repeated for every config below.
        bookmarkInfoDaoConfig.initIdentityScope(type);

        DaoConfig searchEngineInfoDaoConfig = new DaoConfig(daoConfigMap.get(SearchEngineInfoDao.class));
        searchEngineInfoDaoConfig.initIdentityScope(type);

        DaoConfig searchFrequentInfoDaoConfig = new DaoConfig(daoConfigMap.get(SearchFrequentInfoDao.class));
        searchFrequentInfoDaoConfig.initIdentityScope(type);

        DaoConfig historyWebsiteInfoDaoConfig = new DaoConfig(daoConfigMap.get(HistoryWebsiteInfoDao.class));

        historyWebsiteInfoDaoConfig.initIdentityScope(type);

        DaoConfig collectWebsiteInfoDaoConfig = new DaoConfig(daoConfigMap.get(CollectWebsiteInfoDao.class));
        collectWebsiteInfoDaoConfig.initIdentityScope(type);

        DaoConfig collectionDeleteVODaoConfig = new DaoConfig(daoConfigMap.get(CollectionDeleteVODao.class));
        collectionDeleteVODaoConfig.initIdentityScope(type);

        DaoConfig redirectWebsiteInfoDaoConfig = new DaoConfig(daoConfigMap.get(RedirectWebsiteInfoDao.class));
        redirectWebsiteInfoDaoConfig.initIdentityScope(type);

        DaoConfig videoPlayRecordDaoConfig = new DaoConfig(daoConfigMap.get(VideoPlayRecordDao.class));
        videoPlayRecordDaoConfig.initIdentityScope(type);

        // Every DAO is bound to this session. Search engine, search frequent and collection-delete
        // DAOs are kept only as registered DAOs.
        bookmarkInfoDao = new BookmarkInfoDao(bookmarkInfoDaoConfig, this);
        SearchEngineInfoDao searchEngineInfoDao = new SearchEngineInfoDao(searchEngineInfoDaoConfig, this);
        SearchFrequentInfoDao searchFrequentInfoDao = new SearchFrequentInfoDao(searchFrequentInfoDaoConfig, this);
        historyWebsiteInfoDao = new HistoryWebsiteInfoDao(historyWebsiteInfoDaoConfig, this);
        collectWebsiteInfoDao = new CollectWebsiteInfoDao(collectWebsiteInfoDaoConfig, this);

        CollectionDeleteVODao collectionDeleteVODao = new CollectionDeleteVODao(collectionDeleteVODaoConfig, this);

        redirectWebsiteInfoDao = new RedirectWebsiteInfoDao(redirectWebsiteInfoDaoConfig, this);

        videoPlayRecordDao = new VideoPlayRecordDao(videoPlayRecordDaoConfig, this);

        // Keyed by entity class, not DAO class. SiteItem maps to the collect DAO and
        // CollectionSite to the redirect DAO. The DAOs typed on Object are registered raw.
        registerDao(BookmarkInfo.class, (AbstractDao) bookmarkInfoDao);
        registerDao(SearchEngineInfo.class, searchEngineInfoDao);
        registerDao(SearchFrequentInfo.class, searchFrequentInfoDao);
        registerDao(HistoryWebsiteInfo.class, (AbstractDao) historyWebsiteInfoDao);
        registerDao(SiteItem.class, (AbstractDao) collectWebsiteInfoDao);
        registerDao(CollectionDeleteVO.class, (AbstractDao) collectionDeleteVODao);
        registerDao(CollectionSite.class, (AbstractDao) redirectWebsiteInfoDao);
        registerDao(VideoPlayRecord.class, videoPlayRecordDao);

    }

    public HistoryWebsiteInfoDao getHistoryWebsiteInfoDao() {
        return historyWebsiteInfoDao;
    }
}
