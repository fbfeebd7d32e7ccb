/*
 * Keeps an in-memory list of collected site URLs beside the database and deletes collections in
 * bulk. loadCollectionWebUrls fills the list from collectWebsiteInfoDao on the read executor, and
 * cacheUrl and updateUrlCache keep it in step as sites are added or removed. removeAllCollection
 * runs on the write executor. It drops the selected URLs from the cache, saves the affected rows,
 * resets sync state for matching history rows, posts a follow-update event, reloads the cache and
 * queues a redirect cleanup. Until the first load the list is null, and cache additions are then
 * ignored.
 */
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
import app.util.AppLogger;
import app.util.PrefsWrapper;
import app.util2.NumberUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollectWebsiteHelper {
    public static volatile CollectWebsiteHelper instance;
    public volatile boolean loaded;
    /**
     * The preferences are opened when the singleton is first created, so AppContext.context must
     * already be set at that point.
     */
    public final PrefsWrapper prefs = new PrefsWrapper(AppContext.context.getSharedPreferences("collectionSP", Context.MODE_PRIVATE));
    /**
     * The list is null until the first load and replaced wholesale on each reload; copy-on-write
     * lets removal loops iterate a snapshot while other threads add entries.
     */
    public CopyOnWriteArrayList<String> urls;

    public interface CountCallback {
        void onCount(int count);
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
     * Runs on the read executor. Passing forceReload = true throws away the cache and reloads it
     * from the database.
     */
    public void loadCollectionWebUrls(final CountCallback countCallback, final boolean forceReload) {
        XLThreadPool.ReadWriteExecutors.readExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (forceReload) {
                    // Clearing the list makes the null check below reload it from the database on
                    // this same task.
                    urls = null;
                }
                if (urls == null) {
                    AccountUtil.getUserId();
                    // The query filters on user id 0, parsed from a string constant.
                    long userId = Long.valueOf("0");
                    ArrayList loadedUrls = new ArrayList();
                    try {
                        QueryBuilder queryBuilder = DatabaseHolder.getInstance().getDaoSession().collectWebsiteInfoDao.queryBuilder();
                        queryBuilder.where(CollectWebsiteInfoDao.Properties.UserId.eq(userId));
                        List<SiteItem> sites = queryBuilder.list();
                        if (sites.size() > 0) {
                            for (SiteItem siteItem : sites) {
                                loadedUrls.add(siteItem.url);
                            }
                        }
                    } catch (Exception e) {
                        // On a query failure the cache becomes an empty list rather than null, so
                        // later calls do not retry until forceReload is passed.
                        e.printStackTrace();
                    }
                    urls = new CopyOnWriteArrayList(loadedUrls);
                }
                if (countCallback != null) {
                    // The count callback runs on the read executor thread, not on the main thread.
                    int size = urls.size();
                    AppLogger.target.debug("CollectWebsiteHelperNew", "loadCollectionWebUrls, count : " + size);
                    countCallback.onCount(size);
                }
            }
        });
    }

    public void removeAllCollection(final List<SiteItem> collectionSelectedList, final SuccessCallback callback) {
        AppLogger.target.debug("CollectWebsiteHelperNew", "removeAllCollection, collectionSelectedList size : " + (collectionSelectedList != null ? collectionSelectedList.size() : 0));
        // A null or empty selection schedules nothing, and the success callback is not called.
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
                        // Only items with a database id are queued in deleteItems, but every
                        // item's URL is still dropped from the cache and reported as uncollected.
                        if (siteItem.id != null) {
                            deleteItems.add(siteItem);
                        }
                        String url = siteItem.url;
                        urls.add(url);
                        cacheUrl(url, false);
                        StatReporter.reportUncollect("", url, "");
                        // For a main site, its children are added to deleteItems as well, so with
                        // two children one selection yields three rows to save.
                        if (siteItem.isMainSite() && !NumberUtil.isNullOrEmpty(siteItem.children)) {
                            deleteItems.addAll(siteItem.children);
                        }
                    }
                    AppLogger.target.debug("CollectWebsiteHelperNew", "removeAllCollection, realDelete size : " + deleteItems.size());
                    // Rows go through CollectWebsiteUtils.saveAll before the history lookup; the
                    // log line above counts them.
                    CollectWebsiteUtils.saveAll(deleteItems);
                    List<HistoryWebsiteInfo> targets = null;
                    if (!NumberUtil.isNullOrEmpty(urls)) {
                        try {
                            QueryBuilder queryBuilder = DatabaseHolder.getInstance().getDaoSession().historyWebsiteInfoDao.queryBuilder();
                            // Selects history rows whose website URL is one of the removed URLs,
                            // then keeps only rows whose userId is 0.
                            queryBuilder.where(HistoryWebsiteInfoDao.Properties.WebsiteUrl.in(urls));
                            List<HistoryWebsiteInfo> historyRows = queryBuilder.list();
                            targets = new ArrayList<>();
                            Iterator<HistoryWebsiteInfo> historyIt = historyRows.iterator();
                            while (historyIt.hasNext()) {
                                HistoryWebsiteInfo historyWebsiteInfo = historyIt.next();
                                AccountUtil.getUserId();
                                if (Long.parseLong("0") == historyWebsiteInfo.userId) {
                                    targets.add(historyWebsiteInfo);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // targets stays null when the history query throws and is passed on as null in
                    // that case.
                    WebsiteHistoryHelper.resetSyncState(targets);
                    LiveEventBus.get("event_follow_website_update", WebsiteFollowEvent.class)
                            .post(new WebsiteFollowEvent(3, deleteItems));
                    if (!NumberUtil.isNullOrEmpty(deleteItems)) {
                        // The cache is rebuilt only when rows were queued, because cacheUrl above
                        // has already removed the URLs one by one.
                        CollectWebsiteHelper.this.loadCollectionWebUrls(null, true);
                    }
                    if (!NumberUtil.isNullOrEmpty(urls)) {
                        // The redirect cleanup for the same URLs is queued as a separate task on
                        // the write executor.
                        XLThreadPool.ReadWriteExecutors.writeExecutor.execute(new RedirectDeleteByUrlsTask(urls));
                    }
                    if (callback != null) {
                        callback.onSuccess();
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

    /**
     * containsFlag false removes only the first equal entry; true keeps scanning and removes every
     * equal entry.
     */
    public void updateUrlCache(String url, boolean collect, boolean containsFlag) {
        if (collect) {
            CopyOnWriteArrayList<String> cached = this.urls;
            // Additions are skipped while the cache is not loaded, and duplicates are never added.
            if (cached != null && !cached.contains(url)) {
                this.urls.add(url);
            }
        } else if (this.urls != null && this.urls.size() > 0) {
            Iterator<String> it = this.urls.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String cachedUrl = it.next();
                if (cachedUrl.equals(url)) {
                    // Removing while iterating is allowed here because the copy-on-write iterator
                    // walks a snapshot and never throws ConcurrentModificationException.
                    this.urls.remove(cachedUrl);
                    if (!containsFlag) {
                        break;
                    }
                }
            }
        }
    }
}
