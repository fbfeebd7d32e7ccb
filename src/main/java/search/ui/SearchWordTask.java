/*
 * Saves one search keyword to the history database on whatever thread runs it. The holder argument
 * is accepted but not stored.
 */
package search.ui;

import app.bookmark.SearchRecordDbHelper;

import com.solvetia.mobile.search.viewholder.SearchHistoryWordViewHolder;

public class SearchWordTask implements Runnable {
    public final String word;

    public SearchWordTask(SearchHistoryWordViewHolder holder, String word) {
        this.word = word;
    }

    @Override
    public void run() {
        SearchRecordDbHelper.getInstance().insertKeyword(word, false);
    }
}
