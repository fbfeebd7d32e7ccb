/*
 * Holds the home screen's JSON config and reads two lists from it: default home websites and hot
 * search words. Each setConfig call passes the JSON to ConfigStore, logs it, and keeps it in
 * config, which toString returns. Both list getters read through the inherited getJsonArray. Each
 * returns an empty new list when the array for its key is missing or empty.
 */
package app.config5;

import android.text.TextUtils;

import app.config3.ConfigStore;
import app.support.JsonUtils;
import app.util.AppLogger;

import com.solvetia.mobile.homepage.website.SearchFrequentInfo;
import com.solvetia.mobile.search.data.WordInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeConfig extends ConfigStore {
    public JSONObject config;

    static {
        new HashMap<>();
    }

    @Override
    public void setConfig(boolean isFallback, JSONObject jsonObject){
        // The parent store gets the JSON first. A null jsonObject is still stored in config, and a
        // fixed message is logged in its place.
        super.setConfig(isFallback, jsonObject);
        String content = jsonObject == null ?
                "config is null " : jsonObject.toString();
        AppLogger.INSTANCE.i("WebsConfig", content);

        config = jsonObject;
    }

    static String CONFIG_KEY_HOME_DEFAULT_WEB_SITE = "home_default_web_sites";
    public List<SearchFrequentInfo> getHomeWebsites() {
        JSONArray array = getJsonArray(CONFIG_KEY_HOME_DEFAULT_WEB_SITE);
        return (array == null || array.length() <= 0) ?
                new ArrayList<>() : JsonUtils.parseJsonList(array, SearchFrequentInfo.class);
    }

    static String KEY_HOTWORDS = "hot_words";

    public List<WordInfo> getHotWords() {
        JSONArray array = getJsonArray(KEY_HOTWORDS);
        if (array == null || array.length() <=0 ) return new ArrayList<>();
        List<WordInfo> list = JsonUtils.parseJsonList(array, WordInfo.class);
        // Drop hot words without content, walking backwards so removals keep indices valid
        for (int i = list.size() - 1; i >= 0; i--) {
            // TextUtils.isEmpty treats null and empty content alike, so contents a, empty, null, b
            // leave only a and b.
            if (TextUtils.isEmpty(list.get(i).content)) {
                list.remove(i);
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return config == null ? null : config.toString();
    }
}
