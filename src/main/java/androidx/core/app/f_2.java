package androidx.core.app;

import android.content.SharedPreferences;

/** The app's preference write that a shrinker moved here: stores the flag under the key. */
public final class f_2 {
    private f_2() {
    }

    public static void a(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
