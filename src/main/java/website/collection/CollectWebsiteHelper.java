package website.collection;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wellenix.common.concurrent.XLThreadPool;
import com.solvetia.mobile.greendao.CollectWebsiteInfoDao;
import com.solvetia.mobile.greendao.HistoryWebsiteInfoDao;

import app.account.AccountUtil;
import analytics.Analytics;
import app.bookmark.CollectWebsiteUtils;
import app.bookmark.DatabaseHolder;
import app.bookmark.HistoryWebsiteInfo;
import app.bookmark.WebsiteHistoryHelper;
import app.collect.RedirectDeleteByUrlsTask;
import app.collect.SiteItem;
import app.collect.StatReporter;
import app.context.AppContext;
import app.event.WebsiteFollowEvent;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import app.util.AppLogger;
import app.util.PrefsWrapper;
import app.util2.NumberUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollectWebsiteHelper {
    /**
     * Volatile so that getInstance's double-checked locking never hands out a half-built object.
     */
    public static volatile CollectWebsiteHelper instance;
    public volatile boolean loaded;
    public final PrefsWrapper prefs = new PrefsWrapper(AppContext.context.getSharedPreferences("collectionSP", Context.MODE_PRIVATE));
    /**
     * Null until the first load. While it is null, updateUrlCache ignores both adds and removes.
     */
    public CopyOnWriteArrayList<String> urls;

    public interface CountCallback {
        void onCount(int i2);
    }

    public interface ResultCallback {
    }

    public interface SuccessCallback {
        void onSuccess();
    }

    public static CollectWebsiteHelper getInstance() {
        if (instance == null) {
            synchronized (CollectWebsiteHelper.class) {
                if (instance == null) {
                    instance = new CollectWebsiteHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the read executor. Passing z = true throws away the cache and reloads it from the
     * database.
     */
    public void loadCollectionWebUrls(final CountCallback countCallback, final boolean z) {
        XLThreadPool.ReadWriteExecutors.readExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (z) {
                    urls = null;
                }
                if (urls == null) {
                    AccountUtil.getUserId();
                    // Only rows with user id 0 are loaded. The value returned by getUserId is not
                    // used.
                    long userId = Long.valueOf("0");
                    ArrayList arrayList = new ArrayList();
                    try {
                        CollectWebsiteInfoDao collectDao = DatabaseHolder.getInstance().getDaoSession().collectWebsiteInfoDao;
                        QueryBuilder queryBuilder = collectDao.queryBuilder();
                        WhereCondition condition = CollectWebsiteInfoDao.Properties.UserId.eq(userId);
                        queryBuilder.where(condition);
                        List<SiteItem> queryAll = queryBuilder.list();
                        if (queryAll.size() > 0) {
                            for (SiteItem siteItem : queryAll) {
                                arrayList.add(siteItem.url);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    urls = new CopyOnWriteArrayList(arrayList);
                }
                if (countCallback != null) {
                    int size = urls.size();
                    AppLogger.target.debug("CollectWebsiteHelperNew", "loadCollectionWebUrls, count : " + size);
                    // The callback runs on the read executor's thread, not the main thread.
                    countCallback.onCount(size);
                }
            }
        });
    }

    public void removeAllCollection(final List<SiteItem> collectionSelectedList, final SuccessCallback callback) {
        AppLogger.target.debug("CollectWebsiteHelperNew", "removeAllCollection, collectionSelectedList size : " + (collectionSelectedList != null ? collectionSelectedList.size() : 0));
        // A null or empty list does nothing, and the callback is never called.
        if (!NumberUtil.isNullOrEmpty(collectionSelectedList)) {
            XLThreadPool.ReadWriteExecutors.writeExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Analytics.getInstance();
                    List<String> urls = new ArrayList<>(collectionSelectedList.size());
                    List<SiteItem> deleteItems = new ArrayList<>();
                    Iterator<SiteItem> it = collectionSelectedList.iterator();
                    while (it.hasNext()) {
                        SiteItem siteItem = it.next();
                        // Items without an id are not added to deleteItems. Their urls are still
                        // dropped from the cache and used in the history lookup.
                        if (siteItem.id != null) {
                            deleteItems.add(siteItem);
                        }
                        String url = siteItem.url;
                        urls.add(url);
                        cacheUrl(url, false);
                        StatReporter.reportUncollect("", url, "");
                        // For a main site with children, the children are deleted as well.
                        if (siteItem.isMainSite() && !NumberUtil.isNullOrEmpty(siteItem.children)) {
                            deleteItems.addAll(siteItem.children);
                        }
                    }
                    AppLogger.target.debug("CollectWebsiteHelperNew", "removeAllCollection, realDelete size : " + deleteItems.size());
                    CollectWebsiteUtils.saveAll(deleteItems);
                    // Stays null when urls is empty or the history query fails. It is still passed
                    // on as null.
                    List<HistoryWebsiteInfo> targets = null;
                    if (!NumberUtil.isNullOrEmpty(urls)) {
                        try {
                            HistoryWebsiteInfoDao historyDao = DatabaseHolder.getInstance().getDaoSession().historyWebsiteInfoDao;
                            QueryBuilder queryBuilder = historyDao.queryBuilder();
                            WhereCondition condition = HistoryWebsiteInfoDao.Properties.WebsiteUrl.in(urls);
                            queryBuilder.where(condition);
                            List<HistoryWebsiteInfo> queryByUrl = queryBuilder.list();
                            targets = new ArrayList<>();
                            Iterator<HistoryWebsiteInfo> it2 = queryByUrl.iterator();
                            while (it2.hasNext()) {
                                HistoryWebsiteInfo historyWebsiteInfo = it2.next();
                                AccountUtil.getUserId();
                                // Only history rows with user id 0 have their sync state reset.
                                if (Long.parseLong("0") == historyWebsiteInfo.userId) {
                                    targets.add(historyWebsiteInfo);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    WebsiteHistoryHelper.resetSyncState(targets);
                    WebsiteFollowEvent websiteFollowEvent = new WebsiteFollowEvent(3, deleteItems);
                    LiveEventBus.get("event_follow_website_update", WebsiteFollowEvent.class)
                            .post(websiteFollowEvent);
                    // The cache is reloaded only when at least one item was deleted.
                    if (!NumberUtil.isNullOrEmpty(deleteItems)) {
                        CollectWebsiteHelper.this.loadCollectionWebUrls((CountCallback) null, true);
                    }
                    if (!NumberUtil.isNullOrEmpty(urls)) {
                        RedirectDeleteByUrlsTask task = new RedirectDeleteByUrlsTask(urls);
                        XLThreadPool.ReadWriteExecutors.writeExecutor.execute(task);
                    }
                    // The callback runs on the write executor's thread.
                    SuccessCallback successCallback = callback;
                    if (successCallback != null) {
                        successCallback.onSuccess();
                    }
                }
            });
        }
    }

    public void cacheUrl(String url, boolean collect) {
        if (collect) {
            Uri uri = Uri.parse(url);
            if (TextUtils.isEmpty(uri.getPath())) {
                updateUrlCache(uri.buildUpon().appendPath("").build().toString(), true, false);
            }
        }
        updateUrlCache(url, collect, false);
    }

    public void updateUrlCache(String url, boolean collect, boolean containsFlag) {
        if (collect) {
            CopyOnWriteArrayList<String> copyOnWriteArrayList = this.urls;
            // Duplicates are never added.
            if (copyOnWriteArrayList != null && !copyOnWriteArrayList.contains(url)) {
                this.urls.add(url);
            }
        } else if (this.urls != null && this.urls.size() > 0) {
            // The iterator is a snapshot of the list, so removing from the list inside the loop
            // does not disturb it.
            Iterator<String> it = this.urls.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String url2 = it.next();
                if (url2.equals(url)) {
                    this.urls.remove(url2);
                    // With containsFlag false only the first match is removed. With true, every
                    // match is removed.
                    if (!containsFlag) {
                        break;
                    }
                }
            }
        }
    }
}
