/*
 * Shows one keyword from search history and opens it when tapped. A click hands a SearchWordTask
 * for the keyword to the background executor, opens the trimmed keyword through
 * ActiveActivityHolder with the search_his source, then sends the history page-click and
 * search-start reports. The keyword opens on the calling thread without waiting for the background
 * task.
 */
package com.solvetia.mobile.search.viewholder;

import android.view.View;
import android.widget.TextView;

import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.mobile.room.bean.SearchHistoryInfo;
import com.solvetia.mobile.R;
import com.solvetia.mobile.search.SearchOperateActivity;

import app.browser.window.ActiveActivityHolder;
import search.ui.SearchWordTask;
import app.search.SearchHistoryHolder;
import app.stat.SearchReporter;

import java.util.Objects;

public class SearchHistoryWordViewHolder extends SearchBaseItemViewHolder {
    public static final int DEFAULT_VALUE = 0;
    public TextView keywordView;

    public SearchHistoryWordViewHolder(View view) {
        super(view);
        this.keywordView = (TextView) view.findViewById(R.id.keyword_word);
    }

    @Override
    public void bind(SearchHistoryHolder searchHistoryHolder) {
        final SearchHistoryInfo historyInfo = searchHistoryHolder.historyInfo;
        this.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SearchHistoryWordViewHolder searchHistoryWordViewHolder = SearchHistoryWordViewHolder.this;
                String keyword = historyInfo.getKeyword();
                int defaultValue = SearchHistoryWordViewHolder.DEFAULT_VALUE;
                Objects.requireNonNull(searchHistoryWordViewHolder);
                SearchWordTask searchWordTask = new SearchWordTask(searchHistoryWordViewHolder, keyword);
                // execute returns at once, so the task may finish before or after the keyword is
                // opened below.
                XLThreadPool.backgroundExecutor.execute(searchWordTask);
                // Only the opened text is trimmed; the background task and both reports receive
                // the keyword exactly as stored.
                ActiveActivityHolder.openUrl(searchHistoryWordViewHolder.itemView.getContext(), keyword.trim(), "search_his");
                String str = SearchOperateActivity.entrySource;
                SearchReporter.reportSearchPageClick(str, "history", historyInfo.getKeyword());
                SearchReporter.reportSearchStart(historyInfo.getKeyword(), 1, 0, "history");
            }
        });
        this.keywordView.setText(historyInfo.getKeyword());
    }
}
