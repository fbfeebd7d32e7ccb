package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solvetia.mobile.base.widget.StickyHeadContainer;
import com.solvetia.mobile.transport.DownloadEmptyView;

/**
 * 网盘保存页 ViewBinding。
 */
public final class FragmentZenvaDexBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final DownloadEmptyView emptyView;

    @NonNull
    public final RecyclerView listView;

    /**
     * A nested binding object rather than a View. Its own views are reached through listHead.
     */
    @NonNull
    public final ItemTypeTaskListBinding listHead;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final StickyHeadContainer stickyHead;

    @NonNull
    public final TextView titleText;

    /**
     * Positional order is list, empty view, title, refresh layout, sticky head, then listHead
     * last. That last argument is a binding, not a View, unlike every other argument.
     */
    public FragmentZenvaDexBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull RecyclerView listView,
        @NonNull DownloadEmptyView emptyView,
        @NonNull TextView titleText,
        @NonNull SmartRefreshLayout refreshLayout,
        @NonNull StickyHeadContainer stickyHead,
        @NonNull ItemTypeTaskListBinding listHead
    ) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.listView = listView;
        this.listHead = listHead;
        this.refreshLayout = refreshLayout;
        this.stickyHead = stickyHead;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
