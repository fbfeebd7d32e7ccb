/*
 * Supplies the list of search engines from the remote config. The parsed JSON array is cached in
 * the inherited extras map, so later calls skip the lookup. When the list is empty, a single
 * built-in Google engine is used instead. It also rebuilds the engine the user picked from a JSON
 * string stored through the device service, returning null when nothing usable is stored.
 */
package app.config5;

import android.content.Context;
import android.text.TextUtils;

import com.wellenix.service.IDevice;
import com.wellenix.service.XLServiceProvider;
import com.solvetia.mobile.homepage.website.SearchEngineInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config3.ConfigStore;

public class SearchEngineConfig extends ConfigStore {

    public EngineCache cache;

    /** The home page's search-box words, parsed from the config on first use (SearchHintProvider). */
    public UcenterHomeSysConfig ucenterHomeSysConfig;

    /** The search box's rotating hint words and the interval between them, in milliseconds. */
    public static class UcenterHomeSysConfig {
        public int animInterval;
        public List<String> searchWords;
    }


    public SearchEngineConfig(){
    }


    public List<SearchEngineInfo> getSearchEngines() {
        // loadEngineList never returns null, so the empty check is enough; an empty or unreadable
        // config yields exactly one fallback entry.
        List<SearchEngineInfo> list = loadEngineList();
        if (list.isEmpty()) {
            SearchEngineInfo item2 = new SearchEngineInfo();
            item2.setWebId(-System.currentTimeMillis());
            item2.setWebName("Google");
            item2.setWebUrl("https://www.google.com/search?q=%s");
            item2.setIconUrl("https://cdn.example/images/ic_search_google.png");
            item2.setOfficial(true);
            list.add(item2);
        }
        return list;
    }

    public List<SearchEngineInfo> loadEngineList() {
        JSONArray json = null;
        try {
            if(extras == null){
                extras = new HashMap<>();
            }
            Object obj = extras.get("search_engine_config_list");
            if(obj == null){
                // Fetched only when the cache holds nothing; a null result is stored as null, so
                // the next call looks it up again.
                json = getJsonArray("search_engine_config_list");
                if(extras == null){
                    extras = new HashMap<>();
                }
                extras.put("search_engine_config_list",json);
            }else {
                // A cached value of another type throws ClassCastException, which is caught below
                // and gives an empty list.
                json = (JSONArray) obj;
            }
        } catch (Exception e) {
            json = null;
        }
        List<SearchEngineInfo> list = new ArrayList<>();
        if (json != null && json.length() > 0) {
            for (int i = 0; i < json.length(); i++) {
                JSONObject item = json.optJSONObject(i);
                // Non-object elements are skipped rather than failing the whole list.
                if (item == null) {
                    continue;
                }
                SearchEngineInfo item2 = new SearchEngineInfo();
                item2.setWebId(-System.currentTimeMillis());
                // Missing fields fall back to Google's name and search URL, and to empty icon and
                // source strings; each entry is marked official.
                item2.setWebName(item.optString("engine_name", "Google"));
                item2.setWebUrl(item.optString("engine_url", "https://www.google.com/search?q=%s"));
                item2.setOfficial(true);
                item2.setIconUrl(item.optString("engine_icon", ""));
                item2.setSourceUrl(item.optString("engine_source", ""));
                list.add(item2);
            }
        }
        return list;
    }

    public SearchEngineInfo getUserSelectedEngine(Context context) {
        XLServiceProvider sp = XLServiceProvider.getDefault(context);
        IDevice service = (IDevice) sp.getService("device");
        if (service != null) {
            // The stored value is a JSON object string with engine_name and engine_url; if either
            // is missing, or the string is not valid JSON, the method returns null.
            String value = service.getConfig("config.scope.default", "userSelectEngine2", "");
            if (!TextUtils.isEmpty(value)) {
                try {
                    JSONObject item = new JSONObject(value);
                    String name = item.optString("engine_name");
                    String url = item.optString("engine_url");
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
                        SearchEngineInfo item2 = new SearchEngineInfo();
                        item2.setWebId(-System.currentTimeMillis());
                        item2.setWebName(name);
                        item2.setWebUrl(url);
                        item2.setOfficial(true);
                        item2.setIconUrl(item.optString("engine_icon", ""));
                        item2.setSourceUrl(item.optString("engine_source", ""));
                        return item2;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();

                }
            }
        }
        // Also reached when the device service is unavailable or nothing is stored.
        return null;
    }

    public static class EngineCache {

        public List<String> engineNames;
        public int version;
    }
}
