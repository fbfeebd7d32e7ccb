/*
 * Implements XPanRecyclerViewT on top of a SmartRefreshLayout. The inner view is cast to
 * XRecyclerView, which holds the RecyclerView together with a refresh header and footer, and each
 * abstract method of the base class is forwarded to that layout. setLoadingListener registers this
 * class's header and footer callbacks with the layout, and those callbacks call the stored
 * LoadingListener. The loading view is a SimpleLoadingView laid over the whole widget.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.solvetia.mobile.base.widget.SimpleLoadingView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import ui.refresh.HeaderFooterListener;
import ui.refresh.ViewFilter;

public class XPanRecyclerView2 extends XPanRecyclerViewT implements HeaderFooterListener {

    /**
     * Null until setLoadingListener runs; each event handler checks for null, so events before
     * then are dropped.
     */
    public XPanRecyclerViewT.LoadingListener loadingListener;

    public XPanRecyclerView2(Context context) {
        super(context, null);
    }

    public XPanRecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XPanRecyclerView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFooterEvent(@NonNull RefreshLayout refreshLayout) {
        if (loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    @Override
    public void onHeaderEvent(@NonNull RefreshLayout refreshLayout) {
        if (loadingListener != null) {
            loadingListener.onLoadMore();
        }
    }

    @Override
    public LoadingView2 createLoadingView(Context paramContext, ViewGroup parentView) {
        RecyclerLoadingView view = new RecyclerLoadingView(paramContext);
        parentView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public View createRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        return new XPanRecyclerStateView(this, context, attrs, defStyle);
    }

    /**
     * Ends both the refresh and the load-more state, so one call closes whichever one the layout
     * was running.
     */
    @Override
    public void finishLoading() {
        ((XRecyclerView) getXRecyclerView()).finishRefresh();
        ((XRecyclerView) getXRecyclerView()).finishLoadMore();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // true skips the layout's own refresh and calls the listener's onRefresh directly.
        if (refreshing) {
            if (loadingListener != null) {
                loadingListener.onRefresh();
            }
        } else {
            // start a refresh on the layout itself, delayed while it is not attached yet; a call
            // during an ongoing refresh is ignored
            SmartRefreshLayout layout = (XRecyclerView) getXRecyclerView();
            layout.autoRefresh();
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return ((XRecyclerView) getXRecyclerView()).getRecyclerView();
    }

    @Override
    public void setLoadingListener(XPanRecyclerViewT.LoadingListener listener) {
        this.loadingListener = listener;
        // The layout's refresh is this listener's footer event and its load-more the header event.
        ((XRecyclerView) getXRecyclerView()).setOnRefreshListener(this::onFooterEvent);
        ((XRecyclerView) getXRecyclerView()).setOnLoadMoreListener(this::onHeaderEvent);
    }

    @Override
    public void setLoadingMoreEnabled(boolean enable) {
        // set the layout's load-more flags directly
        SmartRefreshLayout recyclerView = (XRecyclerView) getXRecyclerView();
        recyclerView.setEnableLoadMore(enable);
    }

    @Override
    public void setPullRefreshEnabled(boolean enable) {
        ((XRecyclerView) getXRecyclerView()).setEnableRefresh(enable);
    }

    /**
     * canRefresh maps to the filter's isTarget and canLoadMore maps to isEligible; the anonymous
     * decider keeps a reference to the filter.
     */
    @Override
    public void setScrollBoundaryDecider(final ViewFilter paramBoundaryDecider) {
        ((XRecyclerView) getXRecyclerView()).setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                return paramBoundaryDecider.isTarget(content);
            }

            @Override
            public boolean canLoadMore(View content) {
                return paramBoundaryDecider.isEligible(content);
            }
        });
    }

    public static class RecyclerLoadingView extends SimpleLoadingView implements LoadingView2 {

        public RecyclerLoadingView(Context context) {
            super(context, null, 0);
            // setFocusable(false) keeps the overlay out of focus navigation.
            setFocusable(false);
        }
    }

    public static class RefreshStateInfo implements RefreshEvent {
        public final RefreshState state;

        public RefreshStateInfo(RefreshState state) {
            this.state = state;
        }

        @Override
        public String toString() {
            // For example, a Refreshing state that is not being dragged prints as "dragging:false,
            // state:Refreshing".
            return "dragging:" + state.isDragging + ", state:" + state.name();
        }
    }

    public static class XRecyclerView extends SmartRefreshLayout {
        public final RecyclerView innerRecyclerView;

        public XRecyclerView(@NonNull Context paramContext, @Nullable AttributeSet paramAttributeSet) {
            this(paramContext, paramAttributeSet, 0);
        }

        public XRecyclerView(@NonNull Context context, @Nullable AttributeSet paramAttributeSet, int defStyle) {
            // defStyle goes only to the inner RecyclerView, not to this layout; the header gets
            // full width and PullToRefreshHeaderView.wrapHeight as its height.
            super(context, paramAttributeSet);
            setRefreshHeader(new XLRefreshHeader(context, null), ViewGroup.LayoutParams.MATCH_PARENT, PullToRefreshHeaderView.wrapHeight);
            setRefreshFooter(new XLRefreshFooter(context));
            // The RecyclerView is added as the layout's content after the header and footer are
            // set, and getRecyclerView returns this same instance.
            innerRecyclerView = new TouchInterceptRecyclerView(context, paramAttributeSet, defStyle, context);
            addView(innerRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        public RecyclerView getRecyclerView() {
            return innerRecyclerView;
        }
    }


}
