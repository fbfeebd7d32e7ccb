/*
 * Reads the app's settings switches from the settingstate shared preferences through one lazily
 * created instance. Each getter looks up a fixed key and falls back to its own default when the
 * key is absent. Four keys default to true, two default to false, and sync_system_album depends on
 * the API level.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.context.AppContext;

public class SettingsPrefs
{
    public static volatile SettingsPrefs sInstance = null;

    /**
     * Double-checked locking: the volatile field makes an instance set inside the lock visible to
     * callers that skip the lock.
     */
    public static SettingsPrefs getInstance()
    {
        if (null == sInstance)
        {
            synchronized (SettingsPrefs.class)
            {
                if (null == sInstance)
                    sInstance = new SettingsPrefs();
            }
        }
        return sInstance;
    }

    public SharedPreferences mPrefs = null;

    public boolean isSearchHistoryEnabled()
    {
        return getPreferences().getBoolean("show_search_history", true);
    }

    public boolean isPopSearchesEnabled()
    {
        return getPreferences().getBoolean("show_pop_searches", true);
    }

    public boolean isHomePlayHistoryEnabled()
    {
        return getPreferences().getBoolean("home_play_history", true);
    }

    public boolean isHomeMostVisitedEnabled()
    {
        return getPreferences().getBoolean("home_most_visited", true);
    }

    public boolean isMobileNetworkAccessEnabled()
    {
        return getPreferences().getBoolean("mobile_network_access", false);
    }

    /**
     * Enabled by default only below Android 11.
     */
    public boolean isSyncSystemAlbumEnabled()
    {
        // For example, on API 29 the default is true, and on API 30 or higher it is false.
        boolean def = Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
        return getPreferences().getBoolean("sync_system_album", def);
    }

    public boolean isSyncSystemAlbum()
    {
        return isSyncSystemAlbumEnabled();
    }


    public boolean isPrivateFolderPwdToggleEnabled()
    {
        return getPreferences().getBoolean("name_private_folder_pwd_toggle", false);
    }





    public final SharedPreferences getPreferences()
    {
        // Preferences are opened on first use, so AppContext.context must be set before any getter
        // is called.
        if (null == mPrefs)
            mPrefs = AppContext.context.getSharedPreferences("settingstate", Context.MODE_PRIVATE);
        return mPrefs;
    }



}
