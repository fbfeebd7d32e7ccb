/*
 * Reloads the fragment's data through loadData when a WebsiteHelper operation reports success, on
 * whatever thread delivers onSuccess.
 */
package app.collection;

import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;

import website.collection.WebsiteHelper;

public class RefreshOnSuccessCallback implements WebsiteHelper.SuccessCallback {
    public final CollectionAndHistoryFragment fragment;

    public RefreshOnSuccessCallback(CollectionAndHistoryFragment collectionAndHistoryFragment) {
        this.fragment = collectionAndHistoryFragment;
    }

    @Override
    public void onSuccess() {
        this.fragment.loadData();
    }
}
