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

import website.collection.WeakCache;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Builds the session's DAOs, giving each config the requested identity scope type.
 */
public class IdentityScopeDaoSession extends WeakCache {

    public final BookmarkInfoDao bookmarkInfoDao;

    public final HistoryWebsiteInfoDao historyWebsiteInfoDao;

    public final CollectWebsiteInfoDao collectWebsiteInfoDao;

    public final RedirectWebsiteInfoDao redirectWebsiteInfoDao;

    /**
     * 视频播放历史记录
     */
    public final VideoPlayRecordDao videoPlayRecordDao;

    /**
     * daoConfigMap is expected to hold an entry for each of the eight DAO classes, as the
     * DaoSession constructor fills.
     */
    public IdentityScopeDaoSession(hi.a_2 db, IdentityScopeType type, Map<Class<? extends gi.a_2<?, ?>>, ji.a_2>
            daoConfigMap) {
        super(db);
        ji.a_2 bookmarkInfoDaoConfig = new ji.a_2(daoConfigMap.get(BookmarkInfoDao.class));
        bookmarkInfoDaoConfig.b(type);

        ji.a_2 searchEngineInfoDaoConfig = new ji.a_2(daoConfigMap.get(SearchEngineInfoDao.class));
        searchEngineInfoDaoConfig.b(type);

        ji.a_2 searchFrequentInfoDaoConfig = new ji.a_2(daoConfigMap.get(SearchFrequentInfoDao.class));
        searchFrequentInfoDaoConfig.b(type);

        ji.a_2 historyWebsiteInfoDaoConfig = new ji.a_2(daoConfigMap.get(HistoryWebsiteInfoDao.class));

        historyWebsiteInfoDaoConfig.b(type);

        ji.a_2 collectWebsiteInfoDaoConfig = new ji.a_2(daoConfigMap.get(CollectWebsiteInfoDao.class));
        collectWebsiteInfoDaoConfig.b(type);

        ji.a_2 collectionDeleteVODaoConfig = new ji.a_2(daoConfigMap.get(CollectionDeleteVODao.class));
        collectionDeleteVODaoConfig.b(type);

        ji.a_2 redirectWebsiteInfoDaoConfig = new ji.a_2(daoConfigMap.get(RedirectWebsiteInfoDao.class));
        redirectWebsiteInfoDaoConfig.b(type);

        ji.a_2 videoPlayRecordDaoConfig = new ji.a_2(daoConfigMap.get(VideoPlayRecordDao.class));
        videoPlayRecordDaoConfig.b(type);

        // Every DAO is bound to this session. Search engine, search frequent and collection-delete
        // DAOs are kept only in daoConfigs.
        bookmarkInfoDao = new BookmarkInfoDao(bookmarkInfoDaoConfig, this);
        SearchEngineInfoDao searchEngineInfoDao = new SearchEngineInfoDao(searchEngineInfoDaoConfig, this);
        SearchFrequentInfoDao searchFrequentInfoDao = new SearchFrequentInfoDao(searchFrequentInfoDaoConfig, this);
        historyWebsiteInfoDao = new HistoryWebsiteInfoDao(historyWebsiteInfoDaoConfig, this);
        collectWebsiteInfoDao = new CollectWebsiteInfoDao(collectWebsiteInfoDaoConfig, this);

        CollectionDeleteVODao collectionDeleteVODao = new CollectionDeleteVODao(collectionDeleteVODaoConfig, this);

        redirectWebsiteInfoDao = new RedirectWebsiteInfoDao(redirectWebsiteInfoDaoConfig, this);

        videoPlayRecordDao = new VideoPlayRecordDao(videoPlayRecordDaoConfig, this);

        // Keyed by entity class, not DAO class. SiteItem maps to the collect DAO and
        // CollectionSite to the redirect DAO.
        daoConfigs.put(BookmarkInfo.class, bookmarkInfoDao);
        daoConfigs.put(SearchEngineInfo.class, searchEngineInfoDao);
        daoConfigs.put(SearchFrequentInfo.class, searchFrequentInfoDao);
        daoConfigs.put(HistoryWebsiteInfo.class, historyWebsiteInfoDao);
        daoConfigs.put(SiteItem.class, collectWebsiteInfoDao);
        daoConfigs.put(CollectionDeleteVO.class, collectionDeleteVODao);
        daoConfigs.put(CollectionSite.class, redirectWebsiteInfoDao);
        daoConfigs.put(VideoPlayRecord.class, videoPlayRecordDao);

    }
}
