/*
 * Reacts to an observed change by applying the adapter's redirect list to stored collections. It
 * first sets the redirect card's status to 2. With no redirects, it schedules the card's reload
 * and removal right away. Otherwise it starts one BatchUpdateTask per site on the write executor,
 * each with a CollectSiteCallback sharing the batch counters. The close time is stored in
 * preferences in every case.
 */
package app.collection;

import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.wellenix.common.concurrent.XLThreadPool;
import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;

import java.util.List;

import app.bookmark.CollectWebsiteUtils;
import app.collect.SiteItem;
import app.context.AppContext;
import app.prefs.Preferences;
import redirect.CollectionSite;
import app.util.AppLogger;
import app.util2.MainHandler;
import website.collection.BatchUpdateTask;
import website.collection.CollectWebsiteHelper;

public class CollectSitesObserver implements Observer {
    public final CollectionAndHistoryFragment fragment;

    public CollectSitesObserver(CollectionAndHistoryFragment collectionAndHistoryFragment) {
        this.fragment = collectionAndHistoryFragment;
    }

    @Override
    public void onChanged(@Nullable Object obj) {
        Integer num = (Integer) obj;

        List<CollectionSite> collectionSites = this.fragment.adapter.redirectList;
        // These arrays are shared by every CollectSiteCallback created below, so together they can
        // tell when the whole batch has finished.
        int[] successCount = new int[]{0};
        int[] failCount = new int[]{0};
        long startTime = System.currentTimeMillis();
        MainHandler.post(new RefreshItemRunnable(this.fragment, 2));
        if (collectionSites == null || collectionSites.size() <= 0) {
            long endTime = System.currentTimeMillis();
            Handler handler = MainHandler.handler;
            // The delay tops the wait up to 700 ms from startTime. For example, 20 ms already
            // spent gives a 680 ms delay. The card is removed after 3000 ms.
            handler.postDelayed(new ReloadItemRunnable(this.fragment, 1), 700L - (endTime - startTime));
            handler.postDelayed(new ClearCardRunnable(this.fragment), 3000L);
        } else {
            // size is the batch total given to each callback. It counts every site, including
            // those with no stored references.
            int size = collectionSites.size();
            for (CollectionSite collectionSite : collectionSites) {
                List<SiteItem> referenceList = CollectWebsiteUtils.queryListByUrl(collectionSite.preUrl);
                CollectWebsiteHelper helper = CollectWebsiteHelper.getInstance();
                String redirectUrl = collectionSite.redUrl;
                CollectSiteCallback callback = new CollectSiteCallback(this.fragment, successCount, collectionSite, failCount, size, startTime);
                AppLogger.instance.d("CollectWebsiteHelperNew", "updateCollectionSites");
                if (referenceList != null && referenceList.size() != 0) {
                    XLThreadPool.ReadWriteExecutors.writeExecutor.execute(new BatchUpdateTask(helper, referenceList, redirectUrl, callback));
                } else {
                    // A site with no stored collection entries counts as a failure at once, on
                    // this thread, so the shared counters can still reach the batch total.
                    callback.onFailure(-1, "");
                }
            }
        }
        Preferences.putLong(AppContext.context, "key_collection_redirect_last_close_time", System.currentTimeMillis());
    }
}
