/*
 * Scroll listener that the adapter adds on attach; on a scroll state change it only defers to the
 * base class.
 */
package com.solvetia.mobile.homepage.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class LoadMoreScrollHelper extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
