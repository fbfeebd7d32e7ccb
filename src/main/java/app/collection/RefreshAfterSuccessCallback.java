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
        // The list leaves edit mode on the UI thread; loadData is called directly on the calling
        // thread.
        this.fragment.getActivity().runOnUiThread(() -> this.fragment.setEditing(false));
        this.fragment.loadData();
    }
}
