package search;

import android.text.TextUtils;

import com.solvetia.mobile.homepage.website.SearchFrequentInfo;

import app.bookmark.SearchRecordDbHelper;

/**
 * Records one visit in the search history: a searched word as a word, else the site's address
 * as a site.
 */
public class WriteTask implements Runnable {
    public final SearchFrequentInfo info;

    public WriteTask(SearchFrequentInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        boolean isWord = !TextUtils.isEmpty(info.getWord());
        SearchRecordDbHelper.getInstance().insertKeyword(isWord ? info.getWord() : info.getWebUrl(), !isWord);
    }
}
