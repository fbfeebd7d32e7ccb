package app.collection;

import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;

import website.collection.WebsiteHelper;

public class RefreshAfterSuccessCallback implements WebsiteHelper.SuccessCallback {
    public final CollectionAndHistoryFragment fragment;

    public RefreshAfterSuccessCallback(CollectionAndHistoryFragment collectionAndHistoryFragment) {
        this.fragment = collectionAndHistoryFragment;
    }

    @Override
    public void onSuccess() {
        // Posts to the UI thread, then calls loadData directly on the calling thread.
        this.fragment.getActivity().runOnUiThread(new androidx.core.view.h_2(this));
        this.fragment.loadData();
    }
}
