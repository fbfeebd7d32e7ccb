/*
 * Process-wide helper for website history. It reports sign-in and ghost-browsing state, reduces a
 * URL to a domain name, and records visits. addSiteHistory runs on the shared write executor,
 * counts visits per domain, and feeds the frequent-site repository for qualifying URL types. When
 * a title is given it keeps one history entry per URL. The two delete tasks report completion
 * through SuccessCallback.
 */
package website.collection;

import android.text.TextUtils;

import app.log2.XLContext;
import app.bookmark.HistoryWebsiteInfo;
import app.bookmark.WebsiteHistoryHelper;
import app.browser.window.ConfigUtils;
import com.wellenix.common.concurrent.XLThreadPool;
import com.solvetia.mobile.homepage.website.SearchFrequentInfo;
import app.util.AppLogger;
import app.account.AccountUtil;
import app.services.AppServices;
import home.website.data.HomeWebSiteCache;
import home.website.data.WebSiteRepository;
import url.UrlUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import app.util.PrefsWrapper;

public class WebsiteHelper {

    public volatile static WebsiteHelper instance = null;

    /** The website settings' store ("sp_play_record" ...), opened with the helper. */
    public final PrefsWrapper prefs = new PrefsWrapper("website_helper");

    //获取单例
    public static WebsiteHelper getInstance() {
        // Double-checked locking on the volatile instance creates a single helper even when
        // several threads call this for the first time together.
        if (instance == null) {
            synchronized (WebsiteHelper.class) {
                if (instance == null) {
                    instance = new WebsiteHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Whether a user is signed in.
     */
    public boolean isLoggedIn() {
        return AccountUtil.isOnline();
    }

    /**
     * Whether ghost (private) browsing is on, in which no visited site is recorded.
     */
    public boolean isAvailable() {
        return ConfigUtils.isGhostMode(XLContext.getInstance().getApplication());
    }

    /**
     * Gets the name of a WebSite according to a URL
     */
    public static  String getDomain(String url) {
        String domain = "";
        try {
            URL url1 = new URL(url);
            domain = url1.getHost();
            if (domain.startsWith("m.")) {
                domain = domain.substring(2);
            } else if (domain.startsWith("www.")) {
                domain = domain.substring(4);
            } else if (domain.startsWith("3g.")) {
                domain = domain.substring(3);
            } else if (domain.startsWith("cn.")) {
                domain = domain.substring(3);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return domain;
    }

    /*
     * 新增网址到网址历史
     */
    public void addSiteHistory(final String title,final String url,final String siteName,final String type){
    // All database work happens on the write executor, so the caller returns before anything is
    // saved, and the guards below run on that thread.
    Runnable addHistoryRunnable = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (ConfigUtils.isGhostMode(XLContext.getInstance().getApplication())) {
                return;
            }
            if (url.contains("about:blank")) {
                return;
            }
            String hostTitle = UrlUtils.getDisplayTitle(url);
            HistoryWebsiteInfo history = new HistoryWebsiteInfo();
            history.title = title;
            history.url = url;
            history.time = System.currentTimeMillis();
            history.hostName = siteName;
            // Entries made here start as type 0; a later step may raise them to type 1.
            history.type = 0;
            // userId字段存时按0处理
            AccountUtil.getUserId();
            AccountUtil.getUserId();
            history.userId = Long.parseLong("0");
            // get frequent web sites info
            history.siteName = WebsiteHelper.getDomain(history.url);
            // Counting works as in AddHistoryTask: the first record for the domain gives the
            // previous count, which is raised by one up to Integer.MAX_VALUE - 1.
            List<HistoryWebsiteInfo> websiteHistories = WebsiteHistoryHelper.findByHostName(history.siteName);
            int visitedNum = 0;
            if (websiteHistories != null && websiteHistories.size() > 0) {
                HistoryWebsiteInfo oldHistory = websiteHistories.get(0);
                if (oldHistory != null) {
                    visitedNum = oldHistory.status;
                }
            }
            if (visitedNum < Integer.MAX_VALUE - 1) {
                visitedNum++;
            }
            // The frequent-site record is written for URL type 1 or a web_dl_create action, never
            // for types 2 or 3, and it uses the display title from UrlUtils rather than the given
            // title.
            int urlType = UrlUtils.getUrlType(url);
            boolean shouldAddToHistory = false;
            if (urlType != 2 &&
                    urlType != 3) {
                if (urlType == 1 ||
                        TextUtils.equals(type, "web_dl_create")) {
                    shouldAddToHistory = true;
                }
            }
            AppLogger.instance.d("WebsiteHelper", "addSiteHistory title:" + title +
                    "  hostTitle:" + hostTitle +
                    "  urlType:" + urlType +
                    "url:" + url);
            if (shouldAddToHistory) {
                final WebSiteRepository webSiteRepository = (WebSiteRepository) AppServices.getInstance().getService(WebSiteRepository.class);
                SearchFrequentInfo searchFrequentInfo = new SearchFrequentInfo();
                searchFrequentInfo.setTitle(hostTitle);
                searchFrequentInfo.setWebUrl(url);
                searchFrequentInfo.setOperateTime(System.currentTimeMillis());
                searchFrequentInfo.setVisitedTimes(visitedNum);
                searchFrequentInfo.setBgColor(HomeWebSiteCache.randomColor());
                AccountUtil.getUserId();
                searchFrequentInfo.setUserId("0");
                webSiteRepository.insert(searchFrequentInfo);
            }
            // A history entry needs a non-empty title and is skipped for web_dl_create, so
            // creating a download can update frequent sites without adding a history entry.
            if (TextUtils.isEmpty(title) || TextUtils.equals(type, "web_dl_create")) {
                return;
            }
            // title, 不为空，存储url
            history.status = visitedNum;
            // The existing entry is read before it is deleted so that its type can be carried
            // over.
            HistoryWebsiteInfo historyWebsiteInfo = WebsiteHistoryHelper.findByUrl(history.url);
            if (historyWebsiteInfo != null) {
                WebsiteHistoryHelper.deleteByUrl(history.url);
            }
            WebsiteHistoryHelper.setStatus(websiteHistories, visitedNum);
            // An entry already of type 1 keeps type 1, so a URL first recorded by AddHistoryTask
            // stays type 1 after a titled visit; otherwise the new entry stays type 0. Either way
            // the new entry replaces the old one.
            if (historyWebsiteInfo != null) {
                int oldHisWebsiteType = historyWebsiteInfo.type;
                if (oldHisWebsiteType == 1) {
                    history.type = 1;
                    WebsiteHistoryHelper.saveWebsite(history);
                } else {
                    WebsiteHistoryHelper.saveWebsite(history);
                }
            } else {
                WebsiteHistoryHelper.saveWebsite(history);
            }
        }
    };
        XLThreadPool.ReadWriteExecutors.writeExecutor.execute(addHistoryRunnable);
    }
    /**
     * Completion hook for DeleteUrlTask and DeleteItemsTask, called from their run methods.
     */
    public interface  SuccessCallback{
        void  onSuccess();
    }

}
