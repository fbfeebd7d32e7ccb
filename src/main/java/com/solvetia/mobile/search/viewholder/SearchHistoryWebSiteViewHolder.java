/*
 * Shows one website entry from search history, putting the saved website title in one text view
 * and the keyword in the URL view. A click reports a search start and a search-page click, both
 * tagged as history, then asks the hosting SearchOperateActivity to run the search.
 */
package com.solvetia.mobile.search.viewholder;

import android.view.View;
import android.widget.TextView;

import com.wellenix.mobile.room.bean.SearchHistoryInfo;
import com.solvetia.mobile.R;
import com.solvetia.mobile.search.SearchOperateActivity;

import app.search.SearchHistoryHolder;
import app.stat.SearchReporter;

public class SearchHistoryWebSiteViewHolder extends SearchBaseItemViewHolder {
    public TextView titleView;
    public TextView urlView;

    public SearchHistoryWebSiteViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.keyword_word);
        this.urlView = (TextView) view.findViewById(R.id.keyword_url);
    }

    @Override
    public void bind(SearchHistoryHolder searchHistoryHolder) {
        // Final so the listener uses the entry bound now; rebinding the holder installs a fresh
        // listener.
        final SearchHistoryInfo historyInfo = searchHistoryHolder.historyInfo;
        this.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SearchReporter.reportSearchStart(historyInfo.getKeyword(), 0, 0, "history");
                String str = SearchOperateActivity.entrySource;
                SearchReporter.reportSearchPageClick(str, "history", historyInfo.getKeyword());
                ((SearchOperateActivity) SearchHistoryWebSiteViewHolder.this.itemView.getContext()).performSearch("search_page_history", historyInfo.getKeyword(), 2);
            }
        });
        this.titleView.setText(historyInfo.getWebsiteTitle());
        this.urlView.setText(historyInfo.getKeyword());
    }
}
