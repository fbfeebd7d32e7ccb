/*
 * Meant to run off the main thread. It calls deleteKeyword with "0" on the search record database
 * helper, then posts a main-thread step that empties the history list on screen. The UI is cleared
 * only after the delete call returns.
 */
package search.ui;

import app.bookmark.SearchRecordDbHelper;

import com.solvetia.mobile.search.SearchAdapter;
import com.solvetia.mobile.search.viewholder.SearchHistoryRemoveViewHolder;

import app.account.AccountUtil;

import app.util2.MainHandler;

public class ClearSearchHistoryTask implements Runnable {
    public final SearchHistoryRemoveViewHolder holder;

    public ClearSearchHistoryTask(SearchHistoryRemoveViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        SearchRecordDbHelper helper = SearchRecordDbHelper.getInstance();
        AccountUtil.getInstance();
        helper.deleteKeyword("0");

        // Adapter changes and notifyDataSetChanged must run on the main thread, so they are posted
        // instead of being done here.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SearchAdapter adapter = holder.adapter;
                // A null adapter skips the refresh entirely; with null items the adapter is still
                // notified.
                if (adapter != null) {
                    if (adapter.items != null) {
                        adapter.items.clear();
                    }
                    holder.adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
