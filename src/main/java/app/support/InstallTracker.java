package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContext;

/**
 * The flags the app keeps across starts: where it was installed from, the first-run prompts that
 * were shown and the defaults already saved.
 */
public final class InstallTracker {
    private static volatile InstallTracker instance;

    public final SharedPreferences prefs;

    /**
     * The same preferences as prefs.
     */
    public final SharedPreferences sp;

    private InstallTracker(Context context) {
        prefs = context.getSharedPreferences("install_tracker", Context.MODE_PRIVATE);
        sp = prefs;
    }

    public static InstallTracker getInstance() {
        if (instance == null) {
            synchronized (InstallTracker.class) {
                if (instance == null) {
                    instance = new InstallTracker(AppContext.context);
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }
}
