/*
 * Builds the words that the search box shows when it is empty, and keeps them in one shared
 * instance reached through the nested holder classes. The constructor reads
 * "new_search_box_hint_list" from the global search config and keeps only entries with a
 * non-negative position. It sorts those entries by position, numbers them again from 0, turns
 * unknown types into the website type, and records the indices of ad-type words. It then fills the
 * shared UcenterHomeSysConfig from "search_home_words_config" if nothing has filled it yet, and
 * takes that config's search words as hintTexts. getSearchHint uses the first hint text first and
 * the first hint word second.
 */
package app.bookmark;

import com.wellenix.mobile.R;
import com.solvetia.mobile.helper.SingleLiveEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config3.ConfigStore;
import app.config3.GlobalConfig;
import app.config5.SearchEngineConfig;
import app.context.AppContext;
import app.util.AppLogger;
import app.browser.window.ConfigUtils;
import android.text.TextUtils;

public class SearchHintProvider {

    private static final String TAG = "l";
    public List<SearchHintWord> hintWords;
    /**
     * Indices into hintWords of entries whose type is "recommend_word_type_ad"; the constructor
     * assigns a new list here before filling it.
     */
    public List<Integer> adPositions = new CopyOnWriteArrayList<>();

    public static final int INITIAL_INDEX = 0;
    public static final int defaultFlag = 0;

    public final SingleLiveEvent<Void> toastEvent = new SingleLiveEvent<>();
    /** What an empty search box offers: the hint word when there is one, else the empty-input toast text. */
    public String getEmptyInputToast(){
        String hint = getSearchHint();
        return TextUtils.isEmpty(hint) ? AppContext.context.getString(R.string.search_input_empty_toast) : hint;
    }
    /**
     * The same list object as sysConfig.searchWords, not a copy, so changes to the config's list
     * show up here; it is null when the config had no non-empty "search_words" array.
     */
    public List<String> hintTexts;

    public SearchHintProvider(StringListToken token) {
        AppContext.context.getString(R.string.search_input_empty_toast);
        AppContext.context.getString(R.string.search_input_ghost);
        adPositions = new CopyOnWriteArrayList<>();
        AppLogger.INSTANCE.d(TAG, "prepareData: ");
        if (hintWords==null){
            hintWords = new ArrayList<SearchHintWord>();
        }
        ConfigStore config = GlobalConfig.getInstance().searchConfig;

        List<SearchHintWord> onLineWords = new ArrayList<SearchHintWord>();
        // The try wraps the whole loop, so an entry that lacks "word", "type" or "id", or has a
        // non-integer "position", ends the parse there; words added before that entry are kept.
        JSONArray hintArray = config.getJsonArray("new_search_box_hint_list");
        if (hintArray != null && hintArray.length() > 0) {
            try {
                for (int i = 0; i < hintArray.length(); i++) {
                    JSONObject wordJson = hintArray.getJSONObject(i);
                    String word = wordJson.getString("word");
                    String type = wordJson.getString("type");
                    String wordId = wordJson.getString("id");
                    // 只保留带有非负位置的词
                    if (wordJson.has("position")) {
                        int position = wordJson.getInt("position");
                        if (position >= 0) {
                            onLineWords.add(new SearchHintWord(word, type, wordId, position));
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }


        if (!onLineWords.isEmpty()) {
            // Sorts by SearchHintWord.compareTo, and Collections.sort is stable, so equal
            // positions keep their config order. For example, positions 5, 2, 9 come out ordered
            // 2, 5, 9 and are then renumbered 0, 1, 2 below.
            Collections.sort(onLineWords);
            for (int i = 0; i < onLineWords.size(); i++) {
                SearchHintWord item = onLineWords.get(i);
                item.position = i;
                String mappedType;
                // Only the error_type outcome has an effect here: for example,
                // "recommend_word_type_foo" falls to the default branch and is rewritten to the
                // website type, while every listed type keeps its original string.
                switch (item.type) {
                    case "recommend_word_type_book":
                        mappedType = "xreader";
                        break;
                    case "recommend_word_type_link":
                        mappedType = "activity";
                        break;
                    case "recommend_word_type_live":
                        mappedType = "xllive";
                        break;
                    case "recommend_word_type_newusertask":
                        mappedType = "vip_word";
                        break;
                    case "recommend_word_type_topic":
                        mappedType = "tag";
                        break;
                    case "recommend_word_type_ad":
                        mappedType = "ad_baidu";
                        break;
                    case "recommend_word_type_shortvideo":
                        mappedType = "shortvideoDetail";
                        break;
                    case "recommend_word_type_usercenter":
                        mappedType = "percenter";
                        break;
                    case "recommend_word_type_website":
                        mappedType = "word";
                        break;
                    default:
                        mappedType = "error_type";
                        break;
                }

                // 未知类型按网址类型处理
                if (mappedType.equals("error_type")) {
                    item.type = "recommend_word_type_website";
                }
            }
        }


        if (!onLineWords.isEmpty()) {
            hintWords.addAll(onLineWords);
        }


        adPositions = new CopyOnWriteArrayList<Integer>();
        // The index i is the word's place in the combined hintWords list. For example, types
        // [website, ad, book, ad] give adPositions [1, 3]; website words pass the outer test but
        // are not recorded.
        for (int i = 0; i < hintWords.size(); i++) {
            SearchHintWord searchHintWord = hintWords.get(i);

            if (searchHintWord != null) {
                String type = searchHintWord.type;

                if ("recommend_word_type_website".equals(type)
                        || ("recommend_word_type_ad".equals(type))) {

                    if ("recommend_word_type_ad".equals(type)) {
                        adPositions.add(i);
                    }
                }
            }
        }

        SearchEngineConfig searchConfig = GlobalConfig.getInstance().searchConfig;
        // 首次使用时从配置中解析
        if (searchConfig.ucenterHomeSysConfig == null) {
            JSONObject wordsConfigJson;
            if (searchConfig.config == null) {
                wordsConfigJson = null;
            } else {
                wordsConfigJson = searchConfig.config.optJSONObject("search_home_words_config");
            }
            // The new config is stored on the shared searchConfig before it is filled, so it stays
            // set even when the JSON is missing and only animInterval gets a value.
            SearchEngineConfig.UcenterHomeSysConfig newConfig = new SearchEngineConfig.UcenterHomeSysConfig();
            searchConfig.ucenterHomeSysConfig = newConfig;
            if (wordsConfigJson != null) {
                // 4000 is used both when the key is absent and, below, when the whole words config
                // object is absent.
                newConfig.animInterval = wordsConfigJson.optInt("search_ani_internal", 4000);
                JSONArray wordsArray = wordsConfigJson.optJSONArray("search_words");
                if (wordsArray != null && wordsArray.length() > 0) {
                    searchConfig.ucenterHomeSysConfig.searchWords = new ArrayList<>();
                    for (int i = 0; i < wordsArray.length(); i++) {
                        // Each element has its own try, so a non-string element is logged and
                        // skipped while the other elements are still added.
                        try {
                            searchConfig.ucenterHomeSysConfig.searchWords.add(wordsArray.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                newConfig.animInterval = 4000;
            }
        }
        SearchEngineConfig.UcenterHomeSysConfig sysConfig = searchConfig.ucenterHomeSysConfig;
        hintTexts = sysConfig.searchWords;
    }





    /**
     * The word that an empty search box shows and searches: the first configured hint text or
     * hint word; "" in private mode or when none is configured (the box then shows its placeholder
     * and a search with it empty only shows the empty-input toast).
     */
    public String getSearchHint() {
        // Private mode is checked on every call, so switching it takes effect without rebuilding
        // the singleton.
        if (ConfigUtils.isGhostMode(AppContext.context)) {
            return "";
        }
        // An empty first text does not fall through to the next text; it skips straight to
        // hintWords.
        if (hintTexts != null && !hintTexts.isEmpty() && !TextUtils.isEmpty(hintTexts.get(0))) {
            return hintTexts.get(0);
        }
        if (!hintWords.isEmpty() && !TextUtils.isEmpty(hintWords.get(0).word)) {
            return hintWords.get(0).word;
        }
        return "";
    }

    public String getHint() {
        return getSearchHint();
    }

    /**
     * Holder, InstanceHolder and SingletonHolder all expose the one instance; it is built on first
     * access to SingletonHolder, and the JVM makes that class initialization run once even when
     * several threads reach it.
     */
    public static class Holder {
        public static final SearchHintProvider INSTANCE = SingletonHolder.instance;
    }

    public static class InstanceHolder {
        public static final SearchHintProvider INSTANCE = SingletonHolder.instance;
    }

    public static class SingletonHolder {
        /**
         * Built with a null token; the constructor never reads its argument.
         */
        public static final SearchHintProvider instance = new SearchHintProvider(null);

        public static SearchHintProvider getInstance() {
            return instance;
        }
    }

}
