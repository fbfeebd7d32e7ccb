package app.collection;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import ui.refresh.HeaderFooterListener;

public class CollectionRefreshListener implements HeaderFooterListener {
    public final CollectionAndHistoryFragment fragment;

    public CollectionRefreshListener(CollectionAndHistoryFragment collectionAndHistoryFragment) {
        this.fragment = collectionAndHistoryFragment;
    }

    /**
     * Handed back to the layout; the cast requires it to be a SmartRefreshLayout.
     */
    @Override
    public void onHeaderEvent(@NonNull RefreshLayout refreshLayout) {
        ((SmartRefreshLayout) refreshLayout).finishLoadMore();
    }

    @Override
    public void onFooterEvent(@NonNull RefreshLayout refreshLayout) {
        // Pulling up to load more calls the fragment's loadData.
        this.fragment.loadData();
    }
}
