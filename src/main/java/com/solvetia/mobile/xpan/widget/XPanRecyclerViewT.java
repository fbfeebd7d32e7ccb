/*
 * Base class for a list widget that wraps an inner view made by a subclass in a StickyHeaderLayout
 * and lays a loading view over it. The constructor builds the pieces in order: first the inner
 * view, then the sticky header bound to getRecyclerView(), then the loading view, which starts
 * hidden. Subclasses supply the refresh and load-more controls through the abstract methods.
 * triggerRefresh, setAdapter and setLayoutManager work through those methods and the RecyclerView
 * the subclass exposes.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenix.uikit.widget.StickyHeaderLayout;
import com.solvetia.mobile.base.widget.SimpleLoadingView;

import ui.refresh.ViewFilter;

public abstract class XPanRecyclerViewT<T extends View> extends FrameLayout {

    public interface LoadingView2 {
    }

    public interface RefreshEvent {
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    public interface StateListener extends LoadingListener {
        void onStateChanged(XPanRecyclerViewT.RefreshEvent status);
    }

    public abstract LoadingView2 createLoadingView(Context context, ViewGroup parentView);

    public abstract void finishLoading();

    public abstract T createRecyclerView(Context paramContext, AttributeSet paramAttributeSet, int defStyleAttr);

    public abstract RecyclerView getRecyclerView();

    public abstract void setLoadingListener(XPanRecyclerViewT.LoadingListener listener);

    public abstract void setLoadingMoreEnabled(boolean enable);

    public abstract void setPullRefreshEnabled(boolean enable);

    /** Pull-refresh and load-more together. */
    public void setLoadingEnabled(boolean enable) {
        setPullRefreshEnabled(enable);
        setLoadingMoreEnabled(enable);
    }

    public abstract void setRefreshing(boolean refreshing);

    public abstract void setScrollBoundaryDecider(ViewFilter paramBoundaryDecider);

    /**
     * Must be a SimpleLoadingView, because the constructor and triggerRefresh cast it to one.
     */
    public final LoadingView2 loadingView;

    public XPanRecyclerViewT(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XPanRecyclerViewT(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both factory calls run before the subclass's own field initializers, so
        // createRecyclerView, getRecyclerView and createLoadingView must not rely on subclass
        // fields; getRecyclerView is first called after innerView is set.
        innerView = createRecyclerView(context, attrs, defStyle);
        stickyHeader = new StickyHeaderLayout(context, attrs, defStyle);
        stickyHeader.addView(innerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickyHeader.setRecyclerView(getRecyclerView());
        addView(stickyHeader, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView = createLoadingView(context, this);
        ((SimpleLoadingView) loadingView).hideLoading();
    }

    public final StickyHeaderLayout stickyHeader;

    public final T innerView;

    /**
     * true shows the loading view and calls setRefreshing(true) 100 ms later, posted on the inner
     * view; false calls setRefreshing(false) at once. For example, XPanFilesView.updateView passes
     * true when it holds no files.
     */
    public final void triggerRefresh(boolean manual) {
        if (manual) {
            ((SimpleLoadingView) loadingView).showLoading();
            innerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRefreshing(true);
                }
            }, 100);
        } else {
            setRefreshing(false);
        }
    }

    public final StickyHeaderLayout getStickyHeaderLayout() {
        return stickyHeader;
    }

    public final T getXRecyclerView() {
        return innerView;
    }

    /**
     * Adds nothing over the base listener; it is registered on attach and removed on detach.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getRecyclerView().addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getRecyclerView().removeOnScrollListener(scrollListener);
    }

    /**
     * @param adapter the adapter
     * @see RecyclerView#setAdapter(RecyclerView.Adapter)
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        getRecyclerView().setAdapter(adapter);
    }

    /**
     * @param layoutManager the layout manager
     * @see RecyclerView#setLayoutManager(RecyclerView.LayoutManager)
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        getRecyclerView().setLayoutManager(layoutManager);
    }
}
