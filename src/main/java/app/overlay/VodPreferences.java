/*
 * Static accessors for player settings kept in the vod_player store from MmkvPrefs, plus a
 * play-guide flag kept in the default MMKV instance. Class loading opens vod_player first, then
 * the xpan_free_trail store, whose result is discarded.
 */
package app.overlay;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import app.context.AppContext;
import app.util.MmkvPrefs;

public class VodPreferences {

    public static SharedPreferences prefs= MmkvPrefs.getPrefs(AppContext.context, "vod_player", Context.MODE_PRIVATE);

    static {
        Context context = AppContext.context;
        MmkvPrefs.getPrefs(context, "xpan_free_trail", Context.MODE_PRIVATE);
    }

    public static int getAudioEffect() {
        return prefs.getInt("KEY_AUDIO_EFFECT", 0);
    }

    public static boolean isHeadphonesEnabled() {
        boolean enabled = false;
        enabled = prefs.getBoolean("KEY_HEADPHONES", false);
        return enabled;
    }

    /**
     * Returns -1 when no orientation was saved, just as audio effect falls back to 0 and
     * headphones to false.
     */
    public static int getScreenOrientation() {
        return prefs.getInt("KEY_SCREEN_ORIENTATION", -1);
    }

    /**
     * Initialises MMKV if it has no root directory yet. A RuntimeException on the way leaves mmkv
     * null, so the flag is read from the default prefs instead, or is false when those are null.
     */
    public static boolean isPlayGuideShown() {
        MMKV mmkv = null;
        try {
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(AppContext.context);
            }
            mmkv = MMKV.defaultMMKV();
        } catch (RuntimeException e) {
        }
        boolean showed;
        if (mmkv != null) {
            showed = mmkv.getBoolean("play_guide_showed", false);
        } else {
            SharedPreferences prefs = MmkvPrefs.getDefaultPrefs();
            showed = prefs != null && prefs.getBoolean("play_guide_showed", false);
        }
        return showed;
    }

    /**
     * Uses the same MMKV-then-default-prefs order as isPlayGuideShown, so a flag written to either
     * store is read back from it while MMKV's availability stays the same. With neither store
     * available, the write is dropped.
     */
    public static void setPlayGuideShown(boolean showed) {
        MMKV mmkv = null;
        try {
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(AppContext.context);
            }
            mmkv = MMKV.defaultMMKV();
        } catch (RuntimeException e) {
        }
        if (mmkv != null) {
            mmkv.putBoolean("play_guide_showed", showed);
        } else {
            SharedPreferences prefs = MmkvPrefs.getDefaultPrefs();
            if (prefs != null) {
                androidx.core.app.PreferenceFlags.put(prefs, "play_guide_showed", showed);
            }
        }
    }
}
