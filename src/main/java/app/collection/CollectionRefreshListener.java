/*
 * Connects the refresh layout's gestures to the fragment: pull-to-refresh only finishes the
 * load-more state, while load-more calls the fragment's loadData.
 */
package app.collection;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class CollectionRefreshListener implements OnRefreshLoadMoreListener {
    public final CollectionAndHistoryFragment fragment;

    public CollectionRefreshListener(CollectionAndHistoryFragment collectionAndHistoryFragment) {
        this.fragment = collectionAndHistoryFragment;
    }

    /**
     * Pull-to-refresh reloads nothing. It casts the layout to SmartRefreshLayout and finishes any
     * load-more, so the layout must be that class.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        ((SmartRefreshLayout) refreshLayout).finishLoadMore();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        this.fragment.loadData();
    }
}
