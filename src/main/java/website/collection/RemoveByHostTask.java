/*
 * Removes collected sites matching a host in two stages. On the calling thread it looks up
 * matching items, drops the host from the URL cache, reports an uncollect for each item and
 * records the hosts of main-site items. On the write executor it gathers icon paths, saves the
 * matched items and any child rows whose host name is among those hosts, forces a cache reload and
 * then calls the callback. Nothing happens, and no callback is made, when the lookup finds no
 * items.
 */
package website.collection;

import android.text.TextUtils;

import com.wellenix.common.concurrent.XLThreadPool;
import com.solvetia.mobile.greendao.CollectWebsiteInfoDao;

import analytics.Analytics;
import app.bookmark.CollectWebsiteUtils;
import app.bookmark.DatabaseHolder;
import app.collect.SiteItem;
import app.collect.StatReporter;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import app.util2.NumberUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RemoveByHostTask  implements Runnable {
    public final BookmarkApi.CompletionCallback callback;
    public final String extra;
    public final boolean removeChildren;
    public final String host;
    public final String sourceTag;
    public final CollectWebsiteHelper helper;

    public RemoveByHostTask(CollectWebsiteHelper helper, String host, String sourceTag, String extra,
                     BookmarkApi.CompletionCallback callback, boolean removeChildren) {
         this.helper = helper;
         this.host = host;
         this.sourceTag = sourceTag;
         this.extra = extra;
         this.callback = callback;
         this.removeChildren = removeChildren;
    }

    @Override
    public void run() {
         final List<SiteItem> items = CollectWebsiteUtils.queryListByUrl(this.host);
         if (!NumberUtil.isNullOrEmpty(items)) {
             final List<String> childUrls = new ArrayList<>();
             for (SiteItem siteItem : items) {
                 // Called once per item with the host string. containsFlag true removes every
                 // equal cache entry, so only the first call finds anything to remove.
                 this.helper.updateUrlCache(this.host, false, true);
                 // One report per matched item, so three matching rows send three uncollect
                 // reports for the same host.
                 StatReporter.reportUncollect(this.sourceTag, this.host, this.extra);
                 if (siteItem.isMainSite() && !TextUtils.isEmpty(siteItem.host)) {
                     childUrls.add(siteItem.host);
                 }
             }
             // items and childUrls are captured by the runnable; the database work and the
             // callback run later on the write executor thread.
             XLThreadPool.ReadWriteExecutors.writeExecutor.execute(new Runnable() {
                 @Override
                 public void run() {
                     List<SiteItem> childItems = CollectWebsiteUtils.queryByHostNames(childUrls);
                     // Icon paths from child rows and matched items are merged into one set, so a
                     // path shared by both appears once.
                     Set<String> iconSet = new HashSet<>();
                     if (!NumberUtil.isNullOrEmpty(childItems)) {
                         for (SiteItem childItem : childItems) {
                             String iconPath = childItem.iconPath;
                             if (!TextUtils.isEmpty(iconPath)) {
                                 iconSet.add(iconPath);
                             }
                         }
                     }
                     for (SiteItem item : items) {
                         String iconPath = item.iconPath;
                         if (!TextUtils.isEmpty(iconPath)) {
                             iconSet.add(iconPath);
                         }
                     }
                     // The matched items are saved before the child rows, so children are looked
                     // up and saved after their main sites.
                     CollectWebsiteUtils.saveAll(items);
                     if (!NumberUtil.isNullOrEmpty(childUrls)) {
                         if (!NumberUtil.isNullOrEmpty(childUrls)) {
                             // Child rows are selected by HostName in the collected hosts and
                             // saved only when at least one row is found.
                             CollectWebsiteInfoDao collectDao = DatabaseHolder.getInstance().getDaoSession().collectWebsiteInfoDao;
                             QueryBuilder queryBuilder = collectDao.queryBuilder();
                             WhereCondition condition = CollectWebsiteInfoDao.Properties.HostName.in(childUrls);
                             queryBuilder.where(condition);
                             List<SiteItem> childRows = queryBuilder.list();
                             if (childRows.size() > 0) {
                                 CollectWebsiteUtils.saveAll(childRows);
                             }
                         }
                     }
                     // A forced reload rebuilds the URL cache from the database after both saves.
                     RemoveByHostTask.this.helper.loadCollectionWebUrls((CollectWebsiteHelper.CountCallback) null, true);
                     Analytics.getInstance();
                     // The callback is optional and runs on the write executor thread, not on the
                     // main thread.
                     if (RemoveByHostTask.this.callback != null) {
                         RemoveByHostTask.this.callback.onSuccess();
                     }
                 }
             });
         }
    }
}
