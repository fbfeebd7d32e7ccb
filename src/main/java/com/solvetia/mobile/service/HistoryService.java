/*
 * Serves browser history over a binder interface: callers pass a Bundle whose "category" key
 * selects favorites, visited sites or video play records, and answers go back through an IOpResult
 * callback, usually as a Bundle holding a "data" list of per-item Bundles with title, url and
 * icon. query searches, list pages, add and update write, and delete removes favorites.
 * attachEvent and detachEvent keep a registry of named listeners, and notifyListeners broadcasts
 * to it after a visit is recorded. Several paths hand work to XLThreadPool executors, so their
 * replies arrive after the binder call returns. query and list answer an unknown category with -1
 * and a "Not support!!!" message.
 */
package com.solvetia.mobile.service;

import app.bookmark.CollectWebsiteUtils;
import app.bookmark.CollectionSiteItem;
import app.bookmark.DatabaseHolder;
import app.bookmark.HistoryWebsiteInfo;
import app.bookmark.WebsiteHistoryHelper;
import util.cache.TextCache;
import app.service.SuccessCallback;
import app.collect.SiteItem;
import app.collect.WebsiteUtils;
import app.context.AppContext;
import app.preload.config.BundleFactory;
import app.util.AppLogger;
import query.DaoQueryBuilder;
import search.WriteTask;
import app.task4.MainThreadTaskRunner;
import analytics.Analytics;
import app.util2.NumberUtil;
import website.collection.AddHistoryTask;
import website.collection.CheckUrlCollectedTask;
import website.collection.CollectWebsiteHelper;
import website.collection.RemoveByHostTask;
import website.collection.WebsiteHelper;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.billingclient.api.DataAndContextHelpers;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.downloader.download.util.DownloadTaskUtils;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.service.IOpResult;
import com.wellenix.service.ISecure;
import com.wellenix.service.IXLHistory;
import com.wellenix.service.ServiceResults;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.service.XWeakThisDeathRecipient;
import com.solvetia.mobile.R;
import com.solvetia.mobile.greendao.CollectWebsiteInfoDao;
import com.solvetia.mobile.homepage.website.SearchFrequentInfo;
import com.solvetia.mobile.video.PlayRecordManager;
import com.solvetia.mobile.video.RecordPageQueryTask;
import com.solvetia.mobile.video.VideoPlayRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each binder method reads its arguments from the Bundle with defaults, so a missing key acts as
 * an empty string, 0 or false rather than failing.
 */
public class HistoryService extends IXLHistory.Stub {
    
    /**
     * Event listeners keyed by the name given to attachEvent, at most one per name. Every access
     * is synchronized on this map because binder calls and death notifications can arrive on
     * different threads.
     */
    public final Map<String, IOpResult> callbacks = new ArrayMap<>();
    /**
     * Icon URLs by page URL, used by add when a favorite arrives without an "icon" value.
     */
    public final Map<String, String> icons = new ArrayMap<>();
    /**
     * Titles by page URL; recordVisit prefers an entry here over the caller's title when clickFav
     * is set.
     */
    public final Map<String, String> titles = new ArrayMap<>();
    /**
     * Result code sent on success; failures in this class use -1.
     */
    public static final int SUCCESS = 0;

    

    /**
     * With category "favorite", a non-empty url asks whether that exact URL is collected;
     * otherwise a non-empty title searches favorites. "visited" searches recent visits by title,
     * and "video" looks up a play record. Bit 0 of "mode" picks substring matching in
     * matchesQuery, and a positive "limit" caps the results, while 0 means no cap.
     */
    @Override
    public void query(Bundle bundle, final IOpResult iOpResult) throws RemoteException {
        String category = bundle.getString("category", "");
        String url = bundle.getString("url", "");
        String title = bundle.getString("title", "");
        int matchMode = bundle.getInt("mode", 0);
        int limit = bundle.getInt("limit", 0);
        if ("favorite".equals(category)) {
            if (!TextUtils.isEmpty(url)) {//是否收藏了某网址
                CollectWebsiteHelper helper = CollectWebsiteHelper.getInstance();
                UrlCheckCallback callback = new UrlCheckCallback() {
                    public void onResult(boolean isCollected) {
                        reportCollectState(HistoryService.this, isCollected, iOpResult);
                    }
                };
                // When the helper already holds its collected-URL list, the answer is computed
                // inline by exact string comparison. Only when that list is null does the check go
                // to CheckUrlCollectedTask on the read executor, which answers through the same
                // callback.
                CopyOnWriteArrayList<String> collectedUrls = helper.urls;
                if (collectedUrls != null) {
                    for (String collectedUrl : collectedUrls) {
                        if (TextUtils.equals(collectedUrl, url)) {
                            callback.onResult(true);
                            return;
                        }
                    }
                    callback.onResult(false);
                    return;
                }
                XLThreadPool.ReadWriteExecutors.readExecutor.execute(
                        new CheckUrlCollectedTask(helper, url, callback));
                return;
            } else if (!TextUtils.isEmpty(title)) {//是否收藏了包含关键字的网址
                ArrayList<Bundle> arrayList = new ArrayList<>();
                List<SiteItem> dataList = CollectWebsiteUtils.queryAll();
                if (!NumberUtil.isNullOrEmpty(dataList)) {
                    // Entries whose type is "main" move to the front, because the comparator
                    // returns 1 when only the second item is main. Collections.sort is stable, so
                    // the stored order is kept within each group. Example: types [sub, main, sub]
                    // become [main, sub, sub].
                    Collections.sort(dataList, (t1, t2) -> {
                        boolean f1 = "main".equals(t1.type);
                        boolean f2 = "main".equals(t2.type);
                        return (f2 ? 1 : 0) - (f1 ? 1 : 0);
                    });
                    for (SiteItem info:
                            dataList) {
                        // The cap is checked before each item, so with limit 2 the loop stops once
                        // two matches are in the list; non-matching items never count toward it.
                        if (limit > 0 && arrayList.size() >= limit) {
                            break;
                        }
                        String inputString = info.url;
                        if (matchesQuery(inputString, title, (matchMode & 0x01) != 0) || matchesQuery(info.name, title, (matchMode & 0x01) != 0)) {
                            Bundle result = new Bundle();
                            result.putString("title", info.name);
                            result.putString("url", info.url);
                            arrayList.add(result);
                        }
                    }
                }
                Bundle realData = new Bundle();
                realData.putParcelableArrayList("data", arrayList);
                try {
                    iOpResult.onResult(SUCCESS, "", realData);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return;
            }
        } else if ("visited".equals(category)) {
            if (!TextUtils.isEmpty(title)) {
                ArrayList<Bundle> result = new ArrayList<>();
                // Only the list returned for a count of 500 is searched. A site matches on its
                // title or its URL, with the same mode rules as favorites.
                List<HistoryWebsiteInfo> webSiteList = WebsiteHistoryHelper.getRecentWebsites(500);
                if (!NumberUtil.isNullOrEmpty(webSiteList)) {
                    for (HistoryWebsiteInfo websiteInfo : webSiteList) {
                        if (limit > 0 && result.size() >= limit) {
                            break;
                        }
                        String inputString = websiteInfo.title;
                        if (matchesQuery(inputString, title, (matchMode & 0x01) != 0) || matchesQuery(websiteInfo.url, title, (matchMode & 0x01) != 0)) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("title", websiteInfo.title);
                            bundle1.putString("url", websiteInfo.url);
                            result.add(bundle1);
                        }
                    }
                }
                Bundle realData = new Bundle();
                realData.putParcelableArrayList("data", result);
                try {
                    iOpResult.onResult(SUCCESS, "", realData);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return;
            }
        } else if ("video".equals(category)) {
            // For video the lookup key is the "webUrl" value; the "url" value and the caller's
            // callback are handed to the callback object built here.
            String webUrl = bundle.getString("webUrl", "");

            PlayRecordManager.getInstance().queryRecordAsync(webUrl,
                    new com.google.android.datatransport.runtime.scheduling.jobscheduling.DownloadTabsOrRecordCallback(url, iOpResult));
            return;
        }
        // Reached for unknown categories, and also when "favorite" has neither url nor title or
        // "visited" has an empty title.
        try {
            iOpResult.onResult(-1, "Not support!!!", new Bundle());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when either string is empty or null. With the flag set it is a
     * case-insensitive substring test ("Ex" is found in "example.com"); without it, it is an
     * exact, case-sensitive equality test.
     */
    public final boolean matchesQuery(String inputString, String queryPattern, boolean shouldMatchFullPath) {
        if (TextUtils.isEmpty(queryPattern) || TextUtils.isEmpty(inputString)) {
            return false;
        }
        if (shouldMatchFullPath) {
            return inputString.toLowerCase().contains(queryPattern.toLowerCase());
        }
        else{
           return inputString.equals(queryPattern);
        }
    }

    /**
     * A collected URL maps to 0 with an empty message, and one not collected maps to -1 with a
     * message; a failed remote call is only printed.
     */
    public static void reportCollectState(HistoryService service,boolean state, IOpResult iOpResult) {
        try {
            iOpResult.onResult(state ? 0 : -1, state ? "" : "No collected!!", new Bundle());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    

    /**
     * Records one page visit from a Bundle with "url", "title" and "icon". With clickFav set (the
     * update path) it queues an AddHistoryTask. Otherwise (the add path) it also records a
     * search-frequency entry before adding site history. Both branches reply SUCCESS with the
     * caller's own bundle and then broadcast that bundle to listeners.
     */
    public final void recordVisit(boolean clickFav, String from,
                            Bundle bundle, IOpResult opResult) {
        String url = bundle.getString("url", "");
        String title = bundle.getString("title", "");
        String iconUrl = bundle.getString("icon", "");
        if (clickFav) {
            String titleCache = titles.get(url);
            title = TextUtils.isEmpty(titleCache) ? title : titleCache;
            if (TextUtils.isEmpty(title)) {
            }
            WebsiteHelper websiteHelper = WebsiteHelper.getInstance();
            String icon = iconUrl == null ? "" : iconUrl;
            XLThreadPool.sharedExecutor.execute(new AddHistoryTask(websiteHelper, url, icon, from));
            try {
                opResult.onResult(SUCCESS, "", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The "event" key is put in after replying to the caller, and listeners receive this
            // same bundle with it.
            bundle.putString("event", "eventUpdate");
            notifyListeners(bundle);
        } else {
            if (!TextUtils.isEmpty(url)) {
                SearchFrequentInfo info = new SearchFrequentInfo();
                // A URL from which findSearchWords extracts a search term is counted by its
                // trimmed term; any other URL is counted by its scheme and host.
                String searchWord = DataAndContextHelpers.findSearchWords(url, false,
                        "");
                if (!TextUtils.isEmpty(searchWord)) {
                    info.setWord(searchWord.trim());
                    info.setTitle(title);
                } else {
                    Uri uri = Uri.parse(url);
                    StringBuilder sb = new StringBuilder();
                    sb.append(uri.getScheme()).append("://").append(uri.getHost());
                    String webUrl = sb.toString();
                    info.setWebUrl(webUrl);
                    // For a page below the site root, the title comes from the first TextCache key
                    // contained in the site URL, and it stays unset when none matches. A root page
                    // ("" or "/" path) keeps the visited page's title.
                    if (!TextUtils.isEmpty(uri.getPath()) && !"/".equals(uri.getPath())) {
                        for (String host_1 : TextCache.cache.keySet()) {
                            if (webUrl.contains(host_1)) {
                                info.setTitle(TextCache.cache.get(host_1));
                                break;
                            }
                        }
                    } else {
                        info.setTitle(title);
                    }
                }
                // Each record carries the current time and a visit count of 1 for this write.
                info.setOperateTime(System.currentTimeMillis());
                info.setVisitedTimes(1);
                // An entry with neither a site URL nor a search word is logged and not written.
                if (TextUtils.isEmpty(info.getWebUrl()) && TextUtils.isEmpty(info.getWord())) {
                    AppLogger.instance.d("SearchFrequentInfoHelper", "insertOrUpdate: 非法数据");
                } else {
                    XLThreadPool.ReadWriteExecutors.writeExecutor.execute(new WriteTask(info));
                }
            }
            // Site history is written for every call on this path, including one with an empty
            // url; only the frequency record depends on a non-empty url.
            WebsiteHelper.getInstance().addSiteHistory(title, url,
                    Objects.nonNull(iconUrl) ? iconUrl : "", from);
            try {
                opResult.onResult(SUCCESS, "", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bundle.putString("event", "eventUpdate");
            notifyListeners(bundle);
        }
    }


    
    /**
     * Registers a listener under a non-empty name, replacing any earlier one with that name, and
     * links to the listener's binder so a dying client process is detached automatically. An empty
     * name is answered with -1 and "Param error".
     */
    @Override
    public void attachEvent(String s, IOpResult iOpResult) throws RemoteException {
        if (TextUtils.isEmpty(s)) {
            ServiceResults.sendResult(iOpResult, -1,
                    "Param error");
            return;
        }
        synchronized (callbacks) {
            callbacks.remove(s);
            callbacks.put(s, iOpResult);

        }
        IBinder iBinder = iOpResult.asBinder();
        iBinder.linkToDeath(new XWeakThisDeathRecipient<HistoryService, String>(HistoryService.this, s) {
            @Override
            public void binderDied() {
                // getThat() can return null, and the death is then ignored.
                HistoryService service = getThat();
                if (service != null) {
                    try {
                        synchronized (service.callbacks) {
                            // Only the listener this recipient was linked for is detached.
                            if (service.callbacks.get(getParam()) == iOpResult) {
                                // Passing null detaches without sending a reply to the dead
                                // listener. detachEvent locks the same monitor again, which Java
                                // allows for the thread already holding it.
                                service.detachEvent(getParam(), null);
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 0);
    }

    
    /**
     * Removes the listener registered under the name, which does nothing for an unknown name. A
     * reply of 0 goes only to a non-null iOpResult, so internal callers pass null to detach
     * silently.
     */
    @Override
    public void detachEvent(String s, IOpResult iOpResult) throws RemoteException {
        synchronized (callbacks) {
            callbacks.remove(s);
        }
        if (iOpResult != null) {
            ServiceResults.sendResult(iOpResult, 0, "");

        }
    }

    
    /**
     * Pages through one category: "limit" is the page size and "offset" is a page number, not a
     * row count; limit 0 returns everything.
     */
    @Override
    public void list(Bundle bundle, final IOpResult iOpResult) throws RemoteException {
        int limit = bundle.getInt("limit", 0);
        int page = bundle.getInt("offset", 0);
        final boolean containPrivateFiles = bundle.getBoolean("contain_private_files", false);
        String category = bundle.getString("category", "");
        if ("favorite".equals(category)) {
            ArrayList<Bundle> arrayList = new ArrayList<>();
            ArrayList<SiteItem> dataList = new ArrayList<>();
            Set<String> domains = new HashSet<String>();
            if (limit == 0) {
                dataList.addAll(CollectWebsiteUtils.queryAll());
            } else {
                List<SiteItem> collectionSiteItem = new ArrayList<>();
                try {
                    CollectWebsiteInfoDao dao = DatabaseHolder.getInstance().getDaoSession().collectWebsiteInfoDao;
                    DaoQueryBuilder queryBuilder = new DaoQueryBuilder<>(dao);
                    // Rows are ordered by operate time, newest first, starting at page times
                    // limit, so limit 20 with offset 2 reads rows 40 to 59. A failed query is
                    // printed and yields an empty page.
                    queryBuilder.orderAscOrDesc(" DESC", CollectWebsiteInfoDao.Properties.OperateTime);
                    queryBuilder.offset = page * limit;
                    queryBuilder.limit = limit;
                    collectionSiteItem = queryBuilder.list();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataList.addAll(collectionSiteItem);
            }
            if (!NumberUtil.isNullOrEmpty(dataList)) {
                for (SiteItem info:
                        dataList) {
                    Uri uri = Uri.parse(info.url);
                    if (!TextUtils.isEmpty(uri.getPath()) && !"/".equals(uri.getPath())) {
                        domains.add(uri.getHost());
                    }
                }
                for (SiteItem info:
                        dataList) {
                    Uri uri = Uri.parse(info.url);
                    if (!TextUtils.isEmpty(uri.getPath()) && !"/".equals(uri.getPath())) {
                        Bundle result = new Bundle();
                        result.putString("title", info.name);
                        result.putString("url", info.url);
                        // The icon is carried in the item's remark field, the same field add fills
                        // when storing a favorite.
                        result.putString("icon", info.remark);
                        arrayList.add(result);
                    } else {
                        if (!domains.contains(uri.getHost())) {
                            Bundle result = new Bundle();
                            result.putString("title", info.name);
                            result.putString("url", info.url);
                            result.putString("icon", info.remark);
                            arrayList.add(result);
                        }
                    }
                }
            }
            Bundle realData = new Bundle();
            realData.putParcelableArrayList("data", arrayList);
            try {
                iOpResult.onResult(SUCCESS, "", realData);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        } else if ("history".equals(category)) {
            ArrayList<Bundle> arrayList = new ArrayList<>();
            ArrayList<CollectionSiteItem> dataList = new ArrayList<>();
            // History is always loaded in full and paged in memory. Bounds are clamped to the list
            // size, so 45 items with limit 20 give 5 items for offset 2 and none for offset 3.
            if (limit == 0) {
                dataList.addAll(WebsiteUtils.getHistoryList(AppContext.context));
            } else {
                dataList.addAll(WebsiteUtils.getHistoryList(AppContext.context));
                int from = Math.min(page * limit, dataList.size());
                int to = Math.min(from + limit, dataList.size());
                // subList is a view of the full list, so the page is copied into its own list.
                dataList = new ArrayList<>(dataList.subList(from, to));
            }
            if (!NumberUtil.isNullOrEmpty(dataList)) {
                for (CollectionSiteItem info:
                        dataList) {
                    Bundle result = new Bundle();
                    result.putString("title", info.getTitle());
                    result.putString("url", info.getUrl());
                    result.putString("icon", info.getIcon());
                    arrayList.add(result);
                }
            }
            Bundle realData = new Bundle();
            realData.putParcelableArrayList("data", arrayList);
            try {
                iOpResult.onResult(SUCCESS, "", realData);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        } else if ("video".equals(category)) {
            // These lists are filled inside the callback, which sends the reply itself; list
            // returns right after queuing the query.
            final ArrayList<Bundle> arrayList = new ArrayList<>();
            final List<VideoPlayRecord> list = new ArrayList<>();
            PlayRecordManager manager = PlayRecordManager.getInstance();
            PlayRecordManager.RecordsCallback callback = new PlayRecordManager.RecordsCallback() {
                @Override
                public void onRecordsLoaded(List<VideoPlayRecord> records) {
                    // Unless private files are requested, a record is dropped when it has a web
                    // URL and the download task found for it has a private file path.
                    if (containPrivateFiles) {
                        list.addAll(records);
                    } else {
                        for (VideoPlayRecord record :
                                records) {
                            //Delete private files
                            String domain = record.resolution;
                            String url = record.webUrl;
                            boolean deletePrivateFiles = !TextUtils.isEmpty(url)
                                    && DownloadTaskUtils.hasPrivateFilePath(
                                    DownloadTaskUtils.findTaskByResolution(domain,
                                            url));
                            if (!deletePrivateFiles) {
                                list.add(record);
                            }
                        }
                    }
                    if (!NumberUtil.isNullOrEmpty(list)) {
                        for (VideoPlayRecord record :
                                list) {
                            // Progress is recomputed from position and duration when both are
                            // positive, capped at 100; position 30000 with duration 120000 gives
                            // 25.0. Otherwise the stored progress is sent.
                            float progress = record.progress;
                            if (record.position > 0 && record.duration > 0) {
                                progress = record.position * 100.0f / record.duration;
                                progress = progress > 100 ? 100 : progress;
                            }
                            String domainName;
                            // The domain comes from the web page URL, or from the play URL when
                            // the web URL is null, empty or about:blank. A record without a title
                            // is labelled with a fixed prefix plus that domain.
                            if (record.webUrl == null || TextUtils.isEmpty(record.webUrl) || record.webUrl.equals("about:blank")) {
                                domainName = WebsiteHelper.getDomain(record.getPlayUrl());
                            } else {
                                domainName = WebsiteHelper.getDomain(record.webUrl);
                            }
                            String title = record.title != null && !TextUtils.isEmpty(record.title) ? record.title : "来自" + domainName;
                            Bundle bundle1 = BundleFactory.makeBundle("title", title);
                            bundle1.putString("url", record.getPlayUrl());
                            bundle1.putString("icon", "");
                            bundle1.putString("webUrl", record.webUrl);
                            bundle1.putString("webCookie", record.webCookie);
                            bundle1.putString("webUa", record.webUserAgent);
                            bundle1.putFloat("progress", progress);
                            bundle1.putString("delete_status", record.deleteStatus);
                            arrayList.add(bundle1);
                        }
                    }
                    Bundle realData = new Bundle();
                    realData.putParcelableArrayList("data", arrayList);
                    try {
                        iOpResult.onResult(SUCCESS, "", realData);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            };
            // RecordPageQueryTask receives limit and page for long-video records only, and runs on
            // the read executor.
            XLThreadPool.ReadWriteExecutors.readExecutor.execute(new RecordPageQueryTask(manager,
                    VideoPlayRecord.RECORD_TYPE.TAG_LONG_VIDEO, limit, page, callback));
            return;
        }
        try {
            iOpResult.onResult(-1, "Not support!!!", new Bundle());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    
    /**
     * Adds a favorite or a visited site after a risk check. Three steps are chained on a
     * MainThreadTaskRunner, each passing its result to the next through runNext, and the final
     * runNext(null) starts the chain.
     */
    @Override
    public void add(Bundle bundle, IOpResult iOpResult) throws RemoteException {
        String category = bundle.getString("category", "");
        String url = bundle.getString("url", "");
        String title = bundle.getString("title", "");
        String iconUrl = bundle.getString("icon", "");
        String from = bundle.getString("from", "browser_bottom");
        long id = bundle.getLong("time", 0);
        MainThreadTaskRunner runner = MainThreadTaskRunner.of(new MainThreadTaskRunner.BackgroundTask() {
            @Override
            public void execute(MainThreadTaskRunner taskRunner, Object o) {
                ISecure secure = (ISecure) XLServiceProvider.getDefault(AppContext.context).getService("secure");
                // The risk flag is true only when a secure service exists and reports the url as
                // risky; a missing service lets the add proceed.
                taskRunner.runNext(secure != null && secure.isRisk(1, url, false));
            }
        });
        runner.enqueue(new MainThreadTaskRunner.CheckTask() {
            @Override
            public void execute(MainThreadTaskRunner taskRunner, Object o) {
                // A risky url ends the chain with -1 and a category-specific message, so the store
                // step never runs.
                if ((Boolean) o) {
                    try {
                        iOpResult.onResult(-1,
                                "favorite".equals(category) ? "无法收藏该网站" : "无法添加该网站",
                                bundle);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                taskRunner.runNext(null);
            }
        });
        runner.enqueue(new MainThreadTaskRunner.MainThreadTask() {
            @Override
            public void execute(MainThreadTaskRunner taskRunner, Object o) {
                // Only "favorite" and "visited" are handled; for any other category this step does
                // nothing.
                if ("favorite".equals(category)) {
                    String icon = iconUrl;
                    if (TextUtils.isEmpty(icon)) {
                        // A missing icon falls back to the icons cache, which may also yield null.
                        icon = icons.get(url);
                    }
                    // requireNonNull throws when no analytics reporter is set, so the favorite is
                    // not stored in that case.
                    Objects.requireNonNull(Analytics.getReporter());
                    // Stored as a collected site, where the favorites are read back; the list
                    // files it under a main site of its host.
                    SiteItem item = new SiteItem();
                    item.url = url;
                    item.name = TextUtils.isEmpty(title) ? url : title;
                    item.remark = icon;
                    String host = Uri.parse(url).getHost();
                    item.host = host != null ? host : "";
                    item.setVisitTime(System.currentTimeMillis());
                    XLThreadPool.ReadWriteExecutors.writeExecutor.execute(() -> {
                        // An insert result of -1 counts as failure. Only a stored item is cached
                        // as collected and answered with SUCCESS and the localized confirmation;
                        // otherwise the reply is -1 with an empty message.
                        boolean saved = CollectWebsiteUtils.insert(item) != -1;
                        if (saved) {
                            CollectWebsiteHelper.getInstance().cacheUrl(url, true);
                        }
                        try {
                            ServiceResults.sendResult(iOpResult, saved ? SUCCESS : -1,
                                    saved ? AppContext.context.getString(R.string.browser_favorite_add) : "");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    });
                } else if ("visited".equals(category)) {

                    // Visited sites reuse recordVisit with clickFav false, which replies and
                    // notifies listeners itself.
                    recordVisit(false, from, bundle, iOpResult);
                }
            }
        });
        runner.runNext(null);
    }

    
    /**
     * Removes favorites matching the url through RemoveByHostTask on the shared executor;
     * SuccessCallback gets the cancel text and the bundle for the reply. Only "favorite" with a
     * non-empty url does any work.
     */
    @Override
    public void delete(Bundle bundle, final IOpResult iOpResult) throws RemoteException {
        String category = bundle.getString("category", "");
        String urlPattern = bundle.getString("url", "");
        String from = bundle.getString("from", "click_star");
        long id = bundle.getLong("time", 0);
        if ("favorite".equals(category)) {
            String cancelText = AppContext.context.getString(R.string.browser_favorite_cancel);
            CollectWebsiteHelper helper = CollectWebsiteHelper.getInstance();
            SuccessCallback callback = new SuccessCallback(this, iOpResult, cancelText, bundle);
            AppLogger.instance.d("CollectWebsiteHelperNew", "removeCollections, url :  " + urlPattern);
            // Only whether "time" is nonzero reaches the task, as hasTime.
            boolean hasTime = id != 0;
            if (!TextUtils.isEmpty(urlPattern)) {
                XLThreadPool.sharedExecutor.execute(
                        new RemoveByHostTask(helper, urlPattern, "", from, callback, hasTime));
            }
        }
    }

    
    /**
     * Updates a visited entry through recordVisit with clickFav true, or saves a video play record
     * built from the bundle; other categories are ignored.
     */
    @Override
    public void update(Bundle bundle, final IOpResult iOpResult) throws RemoteException {
        String category = bundle.getString("category", "");
        String from = bundle.getString("from", "");
        if ("visited".equals(category)) {
            recordVisit(true, from, bundle, iOpResult);
        } else if ("video".equals(category)) {
            String url = bundle.getString("url", "");
            String webUrl = bundle.getString("webUrl", "");
            String webCookie = bundle.getString("webCookie", "");
            String webUa = bundle.getString("webUa", "");
            String title = bundle.getString("title", "");
            int position = bundle.getInt("position", 0);
            int duration = bundle.getInt("duration", 0);
            int width = bundle.getInt("width", 0);
            int height = bundle.getInt("height", 0);
            int playType = bundle.getInt("type", 0);
            // The "subtitle" value is attached to the data source as its subtitle, and
            // "resolution" becomes its quality.
            String extra = bundle.getString("subtitle", "");
            String quality = bundle.getString("resolution", "");
            long fileSize = bundle.getLong("fileSize", 0);
            String cover = bundle.getString("cover", "");
            XLPlayerDataSource.Builder builder = new XLPlayerDataSource.Builder();
            builder.playUrl = url;
            builder.setWebInfo(webUrl, webCookie, webUa);
            builder.title = title;
            builder.playType = playType;
            builder.from = from;
            builder.coverUrl = cover;
            builder.realFileSize = fileSize;
            builder.quality = quality;
            XLPlayerDataSource dataSource = builder.build();
            dataSource.setVideoSubtitle(extra);
            // Position, duration, width and height go to createPlayRecord directly, not through
            // the builder.
            PlayRecordManager.createPlayRecord(
                    dataSource,
                    position, duration, width, height, true);
        }
    }

    /**
     * Sends the bundle to every registered listener with code SUCCESS. Listeners whose call throws
     * RemoteException are collected and detached after the loop, because removing them while
     * iterating the entry set would break the iteration; detachEvent takes the lock again for each
     * one.
     */
    public final void notifyListeners(Bundle bundle) {
        ArrayList<String> sDeadList = new ArrayList<>();
        synchronized (callbacks) {
            for (Map.Entry<String, IOpResult> entry : callbacks.entrySet()) {
                IOpResult op = entry.getValue();
                try {
                    op.onResult(SUCCESS, "", bundle);
                } catch (RemoteException e) {
                    new StringBuilder("Invoke op:").append(op)
                            .append("e:")
                            .append(e);
                    sDeadList.add(entry.getKey());
                }
            }
        }
        for (String s : sDeadList) {
            try {
                detachEvent(s, null);
            } catch (RemoteException ignored) {
            }
        }
    }

    /** The service that a posted collect-state check answers for (SearchTaskRunnable reads it). */
    public static class Callback {
        public final HistoryService service;

        public Callback(HistoryService service) {
            this.service = service;
        }
    }
}
