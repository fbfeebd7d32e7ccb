/*
 * Holds the search history heading row; bind ignores its argument, so the row shows only its
 * inflated layout.
 */
package com.solvetia.mobile.search.viewholder;

import android.view.View;

import app.search.SearchHistoryHolder;

public class SearchHistoryTitleViewHolder extends SearchBaseItemViewHolder {
    public SearchHistoryTitleViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(SearchHistoryHolder searchHistoryHolder) {
    }
}
