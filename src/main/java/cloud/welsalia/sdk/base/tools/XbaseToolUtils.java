package cloud.welsalia.sdk.base.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.util.Iterator;
import java.util.Map;

/**
 * Small helpers of the SDK: header maps whose keys match without regard to case, language codes,
 * manifest meta-data, JSONP bodies and the one-pixel window of the invisible activities.
 */
public class XbaseToolUtils {

    /**
     * Puts value under key after removing every key that differs from it only in case, so "user-agent"
     * and "User-Agent" never stand side by side.
     */
    public static void putIgnoreCaseKeyValueForMap(String key, String value, Map<String, String> map) {
        if (key == null || map == null) {
            return;
        }
        Iterator<String> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            if (key.equalsIgnoreCase(keys.next())) {
                keys.remove();
            }
        }
        map.put(key, value);
    }

    /**
     * The value of the first key equal to key without regard to case, or null.
     */
    public static Object getValueByIgnoreCaseKeyFromMap(String key, Map<String, String> map) {
        if (key == null || map == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Replaces the old ISO 639 codes that Locale still reports (iw, in, ji) by the current ones (he,
     * id, yi) and keeps any region, so "iw-IL" gives "he-IL". Null gives "".
     */
    public static String convertOldLang(String lang) {
        if (lang == null) {
            return "";
        }
        int cut = lang.indexOf('-');
        if (cut < 0) {
            cut = lang.indexOf('_');
        }
        String language = cut < 0 ? lang : lang.substring(0, cut);
        String rest = cut < 0 ? "" : lang.substring(cut);
        if ("iw".equals(language)) {
            language = "he";
        } else if ("in".equals(language)) {
            language = "id";
        } else if ("ji".equals(language)) {
            language = "yi";
        }
        return language + rest;
    }

    /**
     * A string meta-data value of the application's manifest, or null when it is missing.
     */
    public static String getAppMetadata(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            Object value = metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes the JSON out of a JSONP body: "cb({...})" gives "{...}". A body that is not wrapped is
     * returned as it is.
     */
    public static String parseJSONPString(String body) {
        if (body == null) {
            return null;
        }
        String trimmed = body.trim();
        int open = trimmed.indexOf('(');
        int close = trimmed.lastIndexOf(')');
        if (trimmed.startsWith("{") || trimmed.startsWith("[") || open < 0 || close < open) {
            return trimmed;
        }
        return trimmed.substring(open + 1, close).trim();
    }

    /**
     * Shrinks the window to one pixel in the top left corner, so an activity that only carries a
     * third-party flow shows nothing of its own.
     */
    public static void setDotWindow(Window window) {
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
    }
}
