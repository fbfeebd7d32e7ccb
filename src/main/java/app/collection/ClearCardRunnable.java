/*
 * Removes the redirect card from the fragment's website list and, when the fragment's pageType is
 * 1000, reloads collection data on the background executor. It does nothing if the adapter is not
 * set yet.
 */
package app.collection;

import com.wellenix.common.concurrent.XLThreadPool;
import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;
import com.solvetia.mobile.search.website.viewholder.WebsiteCardItemViewAdapter;

public class ClearCardRunnable implements Runnable {
    public final CollectionAndHistoryFragment fragment;

    public ClearCardRunnable(CollectionAndHistoryFragment collectionAndHistoryFragment) {
        this.fragment = collectionAndHistoryFragment;
    }

    @Override
    public void run() {
        if (this.fragment.adapter != null) {
            WebsiteCardItemViewAdapter websiteCardItemViewAdapter = this.fragment.adapter;
            // The item leaves dataList and redirectInfo is cleared before notifyDataSetChanged, so
            // the redraw no longer shows the card.
            websiteCardItemViewAdapter.dataList.remove(websiteCardItemViewAdapter.redirectItem);
            websiteCardItemViewAdapter.redirectInfo = null;
            websiteCardItemViewAdapter.notifyDataSetChanged();
            if (this.fragment.pageType == 1000) {
                // initCollectionData runs off the calling thread and receives the fragment as its
                // argument.
                XLThreadPool.backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        CollectionAndHistoryFragment.initCollectionData(fragment);
                    }
                });
            }
        }
    }
}
