/*
 * Sets the redirect card's status on the fragment's adapter to the given value, doing nothing when
 * the adapter is not set.
 */
package app.collection;

import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;

public class ReloadItemRunnable implements Runnable {
    public final CollectionAndHistoryFragment fragment;
    /**
     * CollectSitesObserver posts this runnable with 1 after topping the wait up to 700 ms.
     */
    public final int position;

    public ReloadItemRunnable(CollectionAndHistoryFragment collectionAndHistoryFragment, int i) {
        this.fragment = collectionAndHistoryFragment;
        this.position = i;
    }

    @Override
    public void run() {
        if (this.fragment.adapter != null) {
            this.fragment.adapter.updateRedirectStatus(this.position);
        }
    }
}
