package androidx.core.app;

import android.content.SharedPreferences;

/** The app's preference write that a shrinker moved here: stores the flag under the key. */
public final class PreferenceFlags {
    private PreferenceFlags() {
    }

    public static void put(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
