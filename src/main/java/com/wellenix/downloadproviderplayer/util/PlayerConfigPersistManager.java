package com.wellenix.downloadproviderplayer.util;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

/**
 * Where the player keeps each video's own settings: one serialized ConfigPersistData per video,
 * in a file named by the video's gcid or title.
 */
public class PlayerConfigPersistManager {

    public static String getConfigDir(Context context) {
        return new File(context.getFilesDir(), "player_config").getAbsolutePath();
    }

    public static String getPersistDir(Context context) {
        return getConfigDir(context);
    }

    /** One video's saved player settings. */
    public static class ConfigPersistData implements Serializable {
        private static final long serialVersionUID = 1L;
    }
}
