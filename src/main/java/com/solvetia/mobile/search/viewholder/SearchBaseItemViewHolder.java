/*
 * Base view holder for search history rows; each subclass fills its row, or wires its clicks, from
 * a SearchHistoryHolder in bind.
 */
package com.solvetia.mobile.search.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchHistoryHolder;

public abstract class SearchBaseItemViewHolder extends RecyclerView.ViewHolder {
    public SearchBaseItemViewHolder(View view) {
        super(view);
    }

    public abstract void bind(SearchHistoryHolder searchHistoryHolder);
}
