/*
 * Tracks which section header should float at the top of a RecyclerView. On each draw it follows
 * adapter changes with an observer, finds the first visible position, and walks back to the
 * nearest item whose view type is in stickyViewTypes. It reports header changes through the
 * StickyHeadContainer's listener, using currentPosition there to avoid repeat notifications.
 */
package com.solvetia.mobile.base.widget;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ui.editmode.StickyAdapterObserver;

public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    public RecyclerView.Adapter adapter;
    /**
     * Adapter position of the current floating header, or NO_POSITION after an adapter swap until
     * a header is found.
     */
    public int stickyPosition;
    public int firstVisiblePosition;
    public StickyHeadContainer headContainer;
    /**
     * When false, positions are still tracked but the container listener is not notified.
     */
    public boolean stickyEnabled = true;
    public int[] stickyViewTypes;
    private StickyAdapterObserver adapterObserver;

    public StickyItemDecoration(StickyHeadContainer headContainer, int[] stickyViewTypes) {
        this.headContainer = headContainer;
        this.stickyViewTypes = stickyViewTypes;
    }


    /**
     * Linear scan over stickyViewTypes; an empty array means no type is sticky.
     */
    public final boolean isStickyViewType(int type) {
        var flag = false;

        for (int stickyType : stickyViewTypes) {
            if (stickyType == type) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    public int[] staggeredFirstPositions;

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // 变更监听
        RecyclerView.Adapter currentAdapter = parent.getAdapter();
        // On an adapter swap, the old observer is unregistered and the stale sticky position is
        // cleared before observing the new adapter.
        if (adapter != currentAdapter) {
            if (adapter != null && adapterObserver != null) {
                adapter.unregisterAdapterDataObserver(adapterObserver);
                adapterObserver = null;
            }
            adapter = currentAdapter;
            stickyPosition = RecyclerView.NO_POSITION;
            if (adapter != null) {
                adapterObserver = new StickyAdapterObserver(this);
                adapter.registerAdapterDataObserver(adapterObserver);
            }
        }
        if (adapter == null) {
            return;
        }
        // 定位确认
        int firstVisibleItemPos = 0;
        var layoutManager = parent.getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager subclass, so it must be tested first to get
        // its own branch.
        if (layoutManager instanceof GridLayoutManager) {
            firstVisibleItemPos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if(layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if(layoutManager instanceof StaggeredGridLayoutManager) {
            var staggered = (StaggeredGridLayoutManager) layoutManager;
            staggeredFirstPositions = new int[staggered.getSpanCount()];
            staggered.findFirstVisibleItemPositions(staggeredFirstPositions);
            // Takes the smallest first-visible position across spans; spans reporting [4, 2, 7]
            // give 2. A span reporting NO_POSITION (-1) makes the minimum -1.
            int firstPosition = Integer.MAX_VALUE;
            for (int pos : staggeredFirstPositions) {
                firstPosition = Math.min(pos, firstPosition);
            }
            firstVisibleItemPos = firstPosition;
        }

        firstVisiblePosition = firstVisibleItemPos;
        // 获取第一个可见项所在的悬浮项位置
        int lastStickyId = RecyclerView.NO_POSITION;
        // Walks backward to the nearest sticky item at or before the first visible one; with first
        // visible 7 and headers at 0 and 5, the result is 5. A negative start skips the loop.
        for(var i = firstVisibleItemPos; i >= 0; i--) {
            if (isStickyViewType(adapter.getItemViewType(i))) {
                lastStickyId = i;
                break;
            }
        }
        // 当前所在section与关联的headview发生变化，替换head
        if (lastStickyId != RecyclerView.NO_POSITION && stickyPosition != lastStickyId) {
            stickyPosition = lastStickyId;
        }

        if (stickyEnabled && stickyPosition <= firstVisiblePosition && stickyPosition != RecyclerView.NO_POSITION) {
            // 查找被悬浮头部覆盖的view
            View underHeadView = parent.findChildViewUnder(c.getWidth() / 2, headContainer.getChildHeight() + .01F);

            // 悬浮位置变化时通知头部容器
            StickyHeadContainer.OnPositionChangeListener listener = headContainer.onPositionChangeListener;
            // The listener fires only when the position differs from the container's last one.
            // resetStickyOffset sets that to Integer.MIN_VALUE, which no adapter position equals,
            // forcing the next call.
            if (listener != null && headContainer.currentPosition != stickyPosition) {
                listener.onPositionChanged(stickyPosition);
            }
            headContainer.currentPosition = stickyPosition;

            int nextSectionId = parent.getChildAdapterPosition(underHeadView);
            boolean nextIsSticky = nextSectionId != RecyclerView.NO_POSITION
                    && isStickyViewType(adapter.getItemViewType(nextSectionId));

            if (nextIsSticky && underHeadView.getTop() > 0) {
                underHeadView.getTop();
                headContainer.getChildHeight();
            }
        }
    }

    /**
     * Clears the container's remembered position so the next onDraw re-notifies its listener even
     * if the header is unchanged.
     */
    public static void resetStickyOffset(StickyItemDecoration decoration) {
        decoration.headContainer.currentPosition = Integer.MIN_VALUE;
    }
}
