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

import refreshapi.RefreshableLayout;
import ui.refresh.HeaderFooterListener;
import ui.refresh.ViewFilter;
import refreshtasks.AutoRefreshTask;

/**
 * Implementation backed by XRecyclerView, a SmartRefreshLayout. It forwards the layout's header
 * and footer events to the LoadingListener.
 */
public class XPanRecyclerView2 extends XPanRecyclerViewT implements HeaderFooterListener {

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

    /**
     * Footer events go to onRefresh and header events to onLoadMore, as written. Swapping them
     * changes which XPanFilesView path runs.
     */
    @Override
    public void onFooterEvent(@NonNull RefreshableLayout refreshLayout) {
        if (loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    @Override
    public void onHeaderEvent(@NonNull RefreshableLayout refreshLayout) {
        if (loadingListener != null) {
            loadingListener.onLoadMore();
        }
    }

    /**
     * Called from the base constructor before this class's fields are set. The view is added
     * full-size on top of the list.
     */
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

    @Override
    public void finishLoading() {
        ((XRecyclerView) getXRecyclerView()).j();
        ((XRecyclerView) getXRecyclerView()).h();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // true bypasses the layout animation and calls the listener directly.
        if (refreshing) {
            if (loadingListener != null) {
                loadingListener.onRefresh();
            }
        } else {
            // start a refresh on the layout itself, delayed while it is not attached yet
            SmartRefreshLayout layout = (XRecyclerView) getXRecyclerView();
            int delay;
            if (layout.H0) {
                delay = 0;
            } else {
                delay = 400;
            }
            int duration = layout.h;
            // Midpoint of r0 and t0. For example, 2.0 and 3.0 give 2.5.
            float dragRate = (layout.r0 + layout.t0) / 2.0F;
            // Nothing starts unless the layout state is RefreshState.None, so a call during an
            // ongoing refresh is ignored. The vice state is set to Refreshing before the task is
            // posted or run.
            if (layout.C0 == RefreshState.None && layout.m(layout.D)) {
                AutoRefreshTask task = new AutoRefreshTask(layout, dragRate, duration, false);
                layout.setViceState(RefreshState.Refreshing);
                if (delay > 0) {
                    layout.A0.postDelayed(task, delay);
                } else {
                    task.run();
                }
            }
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return ((XRecyclerView) getXRecyclerView()).getRecyclerView();
    }

    @Override
    public void setLoadingListener(XPanRecyclerViewT.LoadingListener listener) {
        // The listener is stored before the layout registration, so events raised by that
        // registration can reach it.
        this.loadingListener = listener;
        ((XRecyclerView) getXRecyclerView()).t(this);
    }

    @Override
    public void setLoadingMoreEnabled(boolean enable) {
        // set the layout's load-more flags directly
        SmartRefreshLayout recyclerView = (XRecyclerView) getXRecyclerView();
        recyclerView.a0 = true;
        recyclerView.E = enable;
    }

    @Override
    public void setPullRefreshEnabled(boolean enable) {
        ((XRecyclerView) getXRecyclerView()).D = enable;
    }

    @Override
    public void setScrollBoundaryDecider(ViewFilter paramBoundaryDecider) {
        ((XRecyclerView) getXRecyclerView()).w(paramBoundaryDecider);
    }

    public static class RecyclerLoadingView extends SimpleLoadingView implements LoadingView2 {

        public RecyclerLoadingView(Context context) {
            super(context, null, 0);
            // Not focusable, so the overlay does not take focus from the list.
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
            // Only for logging the state.
            return "dragging:" + state.isDragging + ", state:" + state.name();
        }
    }

    public static class XRecyclerView extends SmartRefreshLayout {
        public final RecyclerView innerRecyclerView;

        public XRecyclerView(@NonNull Context paramContext, @Nullable AttributeSet paramAttributeSet) {
            this(paramContext, paramAttributeSet, 0);
        }

        /**
         * defStyle goes to the inner recycler only, not to super. The header and footer are
         * registered before the recycler is added.
         */
        public XRecyclerView(@NonNull Context context, @Nullable AttributeSet paramAttributeSet, int defStyle) {
            super(context, paramAttributeSet);
            v(new XLRefreshHeader(context, null), MATCH_PARENT, PullToRefreshHeaderView.wrapHeight);
            u(new XLRefreshFooter(context));
            innerRecyclerView = new TouchInterceptRecyclerView(context, paramAttributeSet, defStyle, context);
            addView(innerRecyclerView, MATCH_PARENT, MATCH_PARENT);
        }

        public RecyclerView getRecyclerView() {
            return innerRecyclerView;
        }
    }


}
