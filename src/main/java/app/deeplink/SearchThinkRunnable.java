/*
 * Background task that saves a search keyword to the search record database; every kind value ends
 * in the same insertKeyword(text, false) call.
 */
package app.deeplink;

import app.bookmark.SearchRecordDbHelper;

import com.solvetia.mobile.search.SearchOperateFragment;

public final class SearchThinkRunnable implements Runnable {

    /**
     * The argument order differs from the field order: query becomes text and action becomes kind.
     */
    public SearchThinkRunnable(String query, int action) {
        this.kind = action;
        this.text = query;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: SearchRecordDbHelper.getInstance().insertKeyword(text, false); break;
            default:
                final String finalQuery = this.text;
                String from = SearchOperateFragment.sourceFrom;
                SearchRecordDbHelper.getInstance().insertKeyword(finalQuery, false);
        }
        return;

    }

    public final int kind;
    public final String text;
}
