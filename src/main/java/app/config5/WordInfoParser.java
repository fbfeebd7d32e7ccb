/*
 * Turns a JSON array of strings into WordInfo entries, each tagged as coming from config.
 */
package app.config5;

import android.text.TextUtils;

import com.solvetia.mobile.search.data.WordInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.config3.ConfigStore;

public class WordInfoParser extends ConfigStore {

    public final List<WordInfo> parseWords(JSONArray jsonArray) {
        List<WordInfo> list = new ArrayList<>();
        // jsonArray must be non-null. Empty strings are skipped, and an element that getString
        // rejects is logged and skipped, so the result may be shorter than the input.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                String url = jsonArray.getString(i);
                if (!TextUtils.isEmpty(url)) {
                    WordInfo info = new WordInfo();
                    info.content = url;
                    info.from = "config";
                    list.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

}
