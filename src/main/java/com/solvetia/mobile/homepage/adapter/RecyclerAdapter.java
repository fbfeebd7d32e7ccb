/*
 * Base adapter that shows the leading, body and trailing sections of AdapterItems as one
 * continuous position range, and ties listeners to the RecyclerView it is attached to. On attach
 * it adds the scroll helper, registers a data observer and adds a global layout listener. On
 * detach it removes each one and clears its field. Subclasses still create and bind the view
 * holders.
 */
package com.solvetia.mobile.homepage.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Objects;

public abstract class RecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @NonNull
    public final LayoutInflater inflater;
    @NonNull
    public final AdapterItems items;
    @NonNull
    public final LoadMoreScrollHelper scrollHelper = new LoadMoreScrollHelper();
    @Nullable
    public RecyclerView.AdapterDataObserver dataObserver;
    @Nullable
    public VisibilityLayoutListener layoutListener;
    public RecyclerAdapter(@NonNull LayoutInflater inflater, @NonNull AdapterItems items) {
        this.inflater = inflater;
        this.items = items;
    }

    /**
     * Maps a position to a section by subtracting the sizes of the sections before it. For
     * example, with 2 leading, 5 body and 1 trailing items, position 6 gives body index 4, since 6
     * ≥ 2 and 6 − 2 < 5. Position 7 gives trailing index 0, since 7 − 2 = 5 is not < 5 and 7 − 2 −
     * 5 = 0 < 1. Positions at or past the total reach the IndexOutOfBoundsException.
     */
    @NonNull
    public Object getItem(int position) {
        AdapterItems items = this.items;

        //先找到当前position对应item在哪个数据集合里
        if (items.leadingItems.size() > 0 && position < items.leadingItems.size()) {
            return items.leadingItems.get(position);
        } else if (items.bodyItems.size() > 0 && position - items.leadingItems.size() < items.bodyItems.size()) {
            return items.bodyItems .get(position - items.leadingItems.size());
        } else if (items.trailingItems.size() > 0 && position - items.leadingItems.size() - items.bodyItems.size() < items.trailingItems.size()) {
            return items.trailingItems.get(position - items.leadingItems.size() - items.bodyItems.size());
        }

        //找不到对应的则抛出异常
        throw new IndexOutOfBoundsException("position: " + position + ", itemCount: " + items.getTotalCount());
    }

    @Override
    public int getItemCount() {
        return this.items.getTotalCount();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The helper gets scroll events only while the adapter is attached; detach removes this
        // same instance.
        recyclerView.addOnScrollListener(this.scrollHelper);
        this.dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                Objects.requireNonNull(RecyclerAdapter.this.scrollHelper);
            }
        };
        // Kept in a field so detach can unregister this exact observer.
        this.registerAdapterDataObserver(this.dataObserver);
        // The listener holds the RecyclerView and helper only through weak references, so the view
        // tree observer does not keep them strongly reachable.
        this.layoutListener = new VisibilityLayoutListener(recyclerView, this.scrollHelper);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(this.scrollHelper);
        // The null checks skip cleanup for parts that were never set up or were already cleared.
        if (this.dataObserver != null) {
            this.unregisterAdapterDataObserver(this.dataObserver);
            this.dataObserver = null;
        }

        if (this.layoutListener != null) {
            // Removal needs the same listener instance that was added on attach.
            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
            Objects.requireNonNull(this.layoutListener);
            this.layoutListener = null;
        }
    }

    public static class VisibilityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @NonNull
        public final WeakReference<RecyclerView> viewRef;
        @NonNull
        public final WeakReference<LoadMoreScrollHelper> helperRef;
        /**
         * -1 matches none of View's visibility constants, so the first pass in which both
         * references are live always records the current visibility.
         */
        public int lastVisibility = -1;

        public VisibilityLayoutListener(@Nullable RecyclerView view, @Nullable LoadMoreScrollHelper helper) {
            this.viewRef = new WeakReference<>(view);
            this.helperRef = new WeakReference<>(helper);
        }

        @Override
        public void onGlobalLayout() {
            // If either referent has been collected, the pass is skipped and lastVisibility stays
            // unchanged.
            ViewGroup v = (RecyclerView) this.viewRef.get();
            LoadMoreScrollHelper h = this.helperRef.get();
            if (v != null && h != null) {
                int visibility = v.getVisibility();
                // A change only updates lastVisibility; nothing else is triggered.
                if (visibility != this.lastVisibility) {
                    this.lastVisibility = visibility;
                }
            }
        }
    }
}
