package app.prefs;

import android.content.Context;

/**
 * Writes to the "init" preferences, where the app keeps its first-run and reminder flags.
 */
public final class Preferences {
    public static final String NAME = "init";

    private Preferences() {
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
