/*
 * Records a visited URL as a type-1 history entry and a frequent-site record. It stops early for
 * an empty URL, for ghost mode, or for an about:blank page. It counts visits per domain starting
 * from the first stored record for that domain. Both records are saved only when the URL type is 1
 * or the action is web_dl_create, and never for types 2 and 3. The new history entry replaces any
 * earlier one for the same URL.
 */
package website.collection;

import android.text.TextUtils;

import app.log2.XLContext;
import app.context.AppContext;
import app.bookmark.HistoryWebsiteInfo;
import app.bookmark.WebsiteHistoryHelper;
import app.browser.window.ConfigUtils;
import com.solvetia.mobile.homepage.website.SearchFrequentInfo;
import app.account.AccountUtil;
import app.services.AppServices;
import home.website.data.HomeWebSiteCache;
import home.website.data.WebSiteRepository;
import url.UrlUtils;

import java.util.List;

public class AddHistoryTask implements Runnable {
    public final String url;
    public final String source;
    public final String action;

    public AddHistoryTask(WebsiteHelper self, String url,String source,String action) {
        this.url = url;
        this.source = source;
        this.action = action;

    }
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
        HistoryWebsiteInfo history = new HistoryWebsiteInfo();
        String title = UrlUtils.getDisplayTitle(this.url);
        history.title =title;
        history.url = this.url;
        history.hostName = this.source;
        // userId字段存时按0处理
        AccountUtil.getUserId();
        history.userId = Long.parseLong("0");
        if (!ConfigUtils.isGhostMode(AppContext.context)) {
            history.time = System.currentTimeMillis();
        }
        history.type = 1;
        // get frequent web sites info
        history.siteName = website.collection.WebsiteHelper.getDomain(history.url);
        // The previous visit count comes from the first record sharing this domain, as returned by
        // findByHostName; when there is none, counting starts from 0.
        List<HistoryWebsiteInfo> websiteHistories = WebsiteHistoryHelper.findByHostName(history.siteName);
        int visitedNum = 0;
        if (websiteHistories != null && websiteHistories.size() > 0) {
            HistoryWebsiteInfo oldHistory = websiteHistories.get(0);
            if (oldHistory != null) {
                visitedNum = oldHistory.status;
            }
        }
        // Increments only while below Integer.MAX_VALUE - 1, so a stored 5 becomes 6, a count
        // already at Integer.MAX_VALUE - 1 stays there, and the addition never overflows.
        if (visitedNum < Integer.MAX_VALUE - 1) {
            visitedNum++;
        }
        history.status = visitedNum;
        int urlType = UrlUtils.getUrlType(url);
        boolean shouldAddToHistory = false;
        // Types 2 and 3 are never saved; of the rest, only type 1 or a web_dl_create action
        // qualifies.
        if (urlType != 2 &&
                urlType != 3) {
            if (urlType == 1 ||
                    TextUtils.equals(action, "web_dl_create")) {
                shouldAddToHistory = true;
            }
        }
        if (shouldAddToHistory) {
            // Deleting the existing row first lets the entry built here take its place for this
            // URL.
            HistoryWebsiteInfo oldHistory =  WebsiteHistoryHelper.findByUrl(history.url);
            if(oldHistory!=null){
                WebsiteHistoryHelper.deleteByUrl(history.url);
            }
            WebsiteHistoryHelper.setStatus(websiteHistories, visitedNum);
            WebsiteHistoryHelper.saveWebsite(history);
            // The frequent-site record carries the display title from UrlUtils and the same capped
            // visit count, and its user id is stored as "0", like the history entry's.
            final WebSiteRepository webSiteRepository = (WebSiteRepository) AppServices.getInstance().getService(WebSiteRepository.class);
            SearchFrequentInfo searchFrequentInfo = new SearchFrequentInfo();
            searchFrequentInfo.setTitle(title);
            searchFrequentInfo.setWebUrl(this.url);
            searchFrequentInfo.setOperateTime(System.currentTimeMillis());
            searchFrequentInfo.setVisitedTimes(visitedNum);
            searchFrequentInfo.setBgColor(HomeWebSiteCache.randomColor());
            AccountUtil.getUserId();
            searchFrequentInfo.setUserId("0");
            webSiteRepository.insert(searchFrequentInfo);
        }
    }
}
