/*
 * Keeps a copy of one chosen list item pinned over a RecyclerView. setRecyclerView attaches a
 * scroll listener and adds a header container with the list's padding. updateStickyHeader, a
 * static method given this layout and a scroll delta, decides whether the header shows and binds
 * the item at stickyPosition into a holder placed in the container. It clears that holder when the
 * real item is on screen or the list is at its top. Header views carry their view type in tag -101
 * and their holder in tag -102, and cleared holders are kept in recycledHolders by type.
 */
package com.wellenix.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui2.StickyDataObserver;
import app.ui2.StickyOffsetUpdater;
import app.ui2.StickyScrollListener;

public class StickyHeaderLayout extends FrameLayout {

    public RecyclerView recyclerView;
    public FrameLayout headerContainer;

    public RecyclerView.OnScrollListener scrollListener;
    public RecyclerView.AdapterDataObserver adapterObserver;
    /**
     * The adapter that adapterObserver is registered on, kept so the observer is unregistered from
     * that same adapter when the list or adapter changes.
     */
    private RecyclerView.Adapter observedAdapter;

    public boolean headerVisible;

    /**
     * Adapter position of the item to pin; with -1 nothing is ever bound into the header.
     */
    public int stickyPosition = -1;

    /**
     * One kept holder per view type; putting the same type again replaces the earlier holder.
     */
    public final SparseArray<RecyclerView.ViewHolder> recycledHolders = new SparseArray<>();

    public StickyHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The old list loses its scroll listener and its adapter loses the observer before the new
     * list is taken.
     */
    public void setRecyclerView(RecyclerView rv) {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
            if (observedAdapter != null && adapterObserver != null) {
                observedAdapter.unregisterAdapterDataObserver(adapterObserver);
            }
            adapterObserver = null;
            observedAdapter = null;
        }

        recyclerView = rv;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener = new StickyScrollListener(this));

            // Drops the container made for an earlier list before a new one is built.
            removeView(headerContainer);
            //header 承载者布局
            headerContainer = new FrameLayout(getContext());
            LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            headerContainer.setLayoutParams(headerParams);
            headerContainer.setVisibility(GONE);
            // Same padding as the list, so the header's content lines up with the list items.
            headerContainer.setPadding(
                    recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            // Index 1 places the container after the first child, so it draws over it; the layout
            // must already hold at least one child or this add fails.
            super.addView(headerContainer, 1, headerParams);
        }
    }

    /**
     * Keeps the shown holder under its view type and empties the container; it needs the
     * container, so setRecyclerView must have been given a list first.
     */
    public final void clearStickyHeader() {
        if (headerContainer.getChildCount() > 0) {
            View child = headerContainer.getChildAt(0);
            // tag -101 holds the item view type, tag -102 the view holder
            recycledHolders.put(
                    (int) child.getTag(-101),
                    (RecyclerView.ViewHolder) child.getTag(-102));

            headerContainer.removeAllViews();
        }
    }

    public static void updateStickyHeader(StickyHeaderLayout layout, int scrolled) {

        int firstPos = layout.getFirstVisibleItemPosition();
        // With a negative delta, one is added, so on the way back the header hides later: with
        // stickyPosition 3 and item 3 first visible, 4 > 3 keeps it shown, and it hides when item
        // 2 is first visible.
        if (scrolled < 0) {
            firstPos += 1;
        }
        RecyclerView.Adapter adapter = layout.recyclerView.getAdapter();
        if (adapter != null) {
            // Registered on the first update that finds an adapter, and moved when the adapter changes.
            if (layout.adapterObserver == null || layout.observedAdapter != adapter) {
                if (layout.observedAdapter != null && layout.adapterObserver != null) {
                    layout.observedAdapter.unregisterAdapterDataObserver(layout.adapterObserver);
                }
                adapter.registerAdapterDataObserver(
                        layout.adapterObserver = new StickyDataObserver(layout));
                layout.observedAdapter = adapter;
            }

            // The header is shown only while the delta is zero or positive and hidden only while
            // it is negative, so between the two thresholds the current state is kept.
            if (firstPos > 0) {
                if (layout.headerVisible && scrolled < 0 && firstPos <= layout.stickyPosition) {
                    layout.headerVisible = false;
                    layout.headerContainer.setVisibility(GONE);
                } else if (!layout.headerVisible && scrolled >= 0 && firstPos >= layout.stickyPosition) {
                    layout.headerVisible = true;
                    layout.headerContainer.setVisibility(VISIBLE);
                }
            } else if (layout.stickyPosition == 0) {
                layout.headerVisible = true;
                layout.headerContainer.setVisibility(VISIBLE);
            }

            int displayPos = layout.headerVisible ? layout.stickyPosition : -1;

            if (displayPos >= 0) {
                boolean holderValid = false;
                int viewType = adapter.getItemViewType(displayPos);

                RecyclerView.ViewHolder holder = null;
                // A header already holding a view of the same type is rebound in place; a view of
                // another type is first moved to recycledHolders.
                if (layout.headerContainer.getChildCount() > 0) {
                    View view = layout.headerContainer.getChildAt(0);
                    if (((int) view.getTag(-101)) == viewType) {
                        holder = (RecyclerView.ViewHolder) view.getTag(-102);
                        holderValid = holder != null;
                    } else {
                        layout.clearStickyHeader();
                    }
                }
                // Falls back to a kept holder of this type, which stays in recycledHolders, and
                // then to a new holder tagged so later updates can read its type and holder.
                if (holder == null) {
                    holder = layout.recycledHolders.get(viewType);
                }
                if (holder == null) {
                    holder = adapter.onCreateViewHolder(layout.headerContainer, viewType);
                    holder.itemView.setTag(-101, viewType);
                    holder.itemView.setTag(-102, holder);
                }

                // Bound on every update, so the header follows data changes at displayPos.
                adapter.onBindViewHolder(holder, displayPos);

                // Only a holder not already in the container is moved in: its layout params are
                // copied into FrameLayout params, and it is detached from any other parent because
                // a view may have only one.
                if (!holderValid) {
                    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                    if (lp != null) {
                        lp = new LayoutParams(lp);
                    }
                    ViewGroup parent = (ViewGroup) holder.itemView.getParent();
                    if (parent != null)
                        parent.removeView(holder.itemView);
                    if (lp != null) {
                        layout.headerContainer.addView(holder.itemView, lp);
                    } else
                        layout.headerContainer.addView(holder.itemView);
                }
            } else {
                //remove invaild views from headerContainer
                layout.clearStickyHeader();
            }
        }


        // An offset of 0 means the list is at its very top, where the header is cleared.
        if (layout.recyclerView.computeVerticalScrollOffset() != 0) {
            boolean stickyItemVisible = false;
            if (layout.recyclerView != null && layout.stickyPosition >= 0) {
                int childCount = layout.recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View c = layout.recyclerView.getChildAt(i);
                    if (c == null) {
                        continue;
                    }
                    RecyclerView.ViewHolder viewHolder = layout.recyclerView.getChildViewHolder(c);
                    int position = viewHolder.getBindingAdapterPosition();

                    // The real item counts as shown only while its top is at or below the list's
                    // top padding; once it slides above that line, the header copy stays.
                    if (position == layout.stickyPosition && c.getY() >= layout.recyclerView.getPaddingTop()) {
                        stickyItemVisible = true;
                        break;
                    }
                }
            }

            // the sticky item itself is still shown in the list, so the header copy is not needed
            if (stickyItemVisible) {
                layout.clearStickyHeader();
            }
        } else {
            layout.clearStickyHeader();
        }

        // A header that was just added may still report height 0 before layout, so a layout pass
        // is requested.
        if (layout.headerContainer.getChildCount() > 0) {
            int call = layout.headerContainer.getHeight();
            if (call == 0) {
                layout.headerContainer.requestLayout();
            }
        }
    }

    /**
     * Returns -1 when there is no layout manager or it is of another kind.
     */
    private int getFirstVisibleItemPosition() {
        int firstPosition = -1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) layoutManager;
                firstPosition = grid.findFirstVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager grid = (LinearLayoutManager) layoutManager;
                firstPosition = grid.findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // For a staggered grid, takes the smallest first visible position over all spans,
                // e.g. spans reporting 5 and 4 give 4.
                int count = staggeredGridLayoutManager.getSpanCount();
                int[] positions = new int[count];
                staggeredGridLayoutManager.findFirstVisibleItemPositions(positions);
                firstPosition = positions[0];
                for (int i = 1; i < count; i++) {
                    if (positions[i] < firstPosition) {
                        firstPosition = positions[i];
                    }
                }
            }
        }
        return firstPosition;
    }

    /**
     * Posts a StickyOffsetUpdater for this layout to run after 64 ms.
     */
    public static void scheduleUpdate(StickyHeaderLayout stickyHeaderLayout) {
        stickyHeaderLayout
                .postDelayed(new StickyOffsetUpdater(stickyHeaderLayout), 64L);
    }

    /**
     * Only stores the position; nothing is shown or rebound until the next updateStickyHeader
     * call.
     */
    public void setShowStickItemPosition(int stickyPosition) {
        this.stickyPosition = stickyPosition;
    }
}
