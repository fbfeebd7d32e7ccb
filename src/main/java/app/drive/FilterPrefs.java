/*
 * Static access to one private SharedPreferences file, "xpan.spf", which is opened on first use
 * and cached.
 */
package app.drive;

import android.content.Context;
import android.content.SharedPreferences;

public class FilterPrefs {
    public static SharedPreferences prefs;

    public static boolean isWarningEnabled() {
        // The key is per user (user id plus "_warning") and defaults to true when not yet stored.
        return getPrefs().getBoolean(XpanContext.userIdProvider.getUserId() + "_warning", true);
    }

    public static String getDefaultFilter() {
        // Falls back to "ORDER_BY_TIME" until setDefaultFilter has stored a value.
        return getPrefs().getString("defaultFilter", "ORDER_BY_TIME");
    }

    public static void setDefaultFilter(String key) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        getPrefs().edit().putString("defaultFilter", key).apply();
    }

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = XpanContext.appContext.getSharedPreferences("xpan.spf", Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
