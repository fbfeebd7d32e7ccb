/*
 * Runnable that records a hot word in the search history database by calling insertKeyword with
 * false as its second argument.
 */
package app.search.hotwords;

import app.bookmark.SearchRecordDbHelper;

import com.solvetia.mobile.search.widget.wordsflow.SearchHotWordFlowLayout;

public class HotWordClickTask implements Runnable {
	public final String word;

	public HotWordClickTask(final SearchHotWordFlowLayout layout, final String word) {
		this.word = word;
	}

	@Override
	public void run() {
		SearchRecordDbHelper.getInstance().insertKeyword(word, false);
	}
}
