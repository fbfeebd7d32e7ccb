/*
 * Observer that rebuilds the search page's hot word list whenever it is notified. The Void value
 * carries nothing, so each change rereads GlobalConfig. Words come from the web config; when
 * remote config enables server words and the web config gives none, they come from the remote
 * "dl_search_words" array instead. Each word becomes a website-type SearchHintWord, and the whole
 * list replaces the flow layout's words.
 */
package app.search.hotwords;

import app.bookmark.SearchHintWord;
import app.config3.ConfigStore;
import app.config3.GlobalConfig;
import app.config5.WordInfoParser;
import app.util.AppLogger;
import app.util2.NumberUtil;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.solvetia.mobile.search.data.WordInfo;
import com.solvetia.mobile.search.widget.wordsflow.SearchHotWordFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class HotWordsObserver implements Observer<Void> {
	public final SearchHotWordFlowLayout flowLayout;

	public HotWordsObserver(final SearchHotWordFlowLayout layout) {
		flowLayout = layout;
	}

	@Override
	public void onChanged(@Nullable Void hotWords) {
		ArrayList<SearchHintWord> data = new ArrayList<>();
		List<WordInfo> words;
		GlobalConfig config = GlobalConfig.getInstance();
		ConfigStore remoteConfig = config.remoteConfig;
		// A missing remote config object counts as the flag being false.
		if (remoteConfig.config == null ? false : remoteConfig.config.optBoolean("load_search_word_from_server", false)) {
			AppLogger.logger.d("HotWordSearch", " -------------- loadSearch");
			List<WordInfo> sconf = config.websConfig.getHotWords();
			if (NumberUtil.isNullOrEmpty(sconf)) {
				// fall back to the words shipped in the remote config
				WordInfoParser parser = config.remoteConfig;
				List<WordInfo> serverWords = new ArrayList<>();
				JSONArray array = parser.getJsonArray("dl_search_words");
				// Arrays with fewer than two entries are ignored, so serverWords stays empty.
				if (array != null && array.length() >= 2) {
					serverWords = parser.parseWords(array);
				}
				// If fewer than two words were parsed, the result of parsing an empty array is
				// used instead, whatever the parser yields for it.
				words = serverWords.size() < 2 ? parser.parseWords(new JSONArray()) : serverWords;
			} else {
				words = sconf;
			}
		} else {
			words = config.websConfig.getHotWords();
		}
		for (WordInfo wi : words) {
			SearchHintWord item = new SearchHintWord(wi.content, "recommend_word_type_website", "", 0);
			data.add(item);
		}
		flowLayout.updateHotWords(data);
	}
}
