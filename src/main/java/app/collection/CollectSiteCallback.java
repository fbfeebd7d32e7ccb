/*
 * Counts the outcomes of one batch of redirect updates. Each collection site gets its own
 * callback, but every callback in the batch shares the same successCount and failCount arrays.
 * When the last site reports, the callback reports the result. It then schedules a reload with 1
 * for success or -1 when every site failed, and schedules the card to be cleared. A success also
 * queues removal of the site's redirect record on the write executor and caches its preUrl.
 */
package app.collection;

import com.wellenix.common.concurrent.XLThreadPool;
import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;

import app.collect.RedirectDeleteByWebsiteTask;
import app.collect.StatReporter;
import redirect.CollectionSite;
import website.collection.BookmarkApi;
import website.collection.CollectWebsiteHelper;

public class CollectSiteCallback implements BookmarkApi.CompletionCallback {
    public final CollectionAndHistoryFragment fragment;
    /**
     * These one-element arrays are shared by every callback of a batch, so an increment in one is
     * seen by all. total is the batch size.
     */
    public final int[] successCount;
    public final CollectionSite collection;
    public final int[] failCount;
    public final int total;
    public final long startTime;

    public CollectSiteCallback(CollectionAndHistoryFragment collectionAndHistoryFragment, int[] iArr, CollectionSite collectionSite, int[] iArr2, int i, long j) {
        this.fragment = collectionAndHistoryFragment;
        this.successCount = iArr;
        this.collection = collectionSite;
        this.failCount = iArr2;
        this.total = i;
        this.startTime = j;
    }

    @Override
    public void onSuccess() {
        this.successCount[0] = this.successCount[0] + 1;
        CollectionSite collectionSite = this.collection;
        if (collectionSite != null) {
            XLThreadPool.ReadWriteExecutors.writeExecutor.execute(new RedirectDeleteByWebsiteTask(collectionSite));
        }
        CollectWebsiteHelper.getInstance().cacheUrl(this.collection.preUrl, false);
        // This runs once, in whichever callback brings the processed count up to total. For
        // example, with total 3 and two earlier successes, this third success gives 3 >= 3.
        if (this.successCount[0] + this.failCount[0] >= this.total) {
            StatReporter.reportUpdateResultShow("success");
            CollectionAndHistoryFragment.scheduleReload(this.fragment, 1, this.startTime);
            CollectionAndHistoryFragment.scheduleClearCard(this.fragment);
        }
    }

    public void onFailure(int i, String str) {
        this.failCount[0] = this.failCount[0] + 1;
        // Every site failed. For example, with total 2 and failCount 2, the result is fail and the
        // reload gets -1.
        if (this.failCount[0] >= this.total) {
            StatReporter.reportUpdateResultShow("fail");
            CollectionAndHistoryFragment.scheduleReload(this.fragment, -1, this.startTime);
            CollectionAndHistoryFragment.scheduleClearCard(this.fragment);
            return;
        }
        int processed = this.failCount[0] + this.successCount[0];
        int totalCount = this.total;
        // A mixed batch that ends on a failure still counts as success. For example, with total 3,
        // two successes and this failure, processed is 3 and successCount is 2.
        if (processed >= totalCount && this.successCount[0] > 0) {
            StatReporter.reportUpdateResultShow("success");
            CollectionAndHistoryFragment.scheduleReload(this.fragment, 1, this.startTime);
            CollectionAndHistoryFragment.scheduleClearCard(this.fragment);
        }
    }
}
