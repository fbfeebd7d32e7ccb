/*
 * Holds a SharedPreferences, either one given by the caller or the MMKV-migrated store for a name.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.context.AppContext;

/**
 * Wrapper class for SharedPreferences.
 */
public class PrefsWrapper {
    public final SharedPreferences prefs;

    public PrefsWrapper(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Uses AppContext.context and private mode and goes straight to MmkvMigrator, so MMKV must be
     * initialized first.
     */
    public PrefsWrapper(String name) {
        prefs = MmkvMigrator.getMigratedPrefs(AppContext.context, name, Context.MODE_PRIVATE);
    }

}
