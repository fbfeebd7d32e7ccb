package webutil;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Reads the webUrlHook setting: a JSON object that maps a URL to the URL loaded in its place.
 */
public final class UrlHookParser {

    private UrlHookParser() {
    }

    /** Adds each pair of hook to rewrites; an empty or malformed hook adds none. */
    public static void parse(String hook, Map<String, String> rewrites) {
        if (TextUtils.isEmpty(hook)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(hook);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String from = keys.next();
                String to = object.optString(from);
                if (!TextUtils.isEmpty(to)) {
                    rewrites.put(from, to);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
