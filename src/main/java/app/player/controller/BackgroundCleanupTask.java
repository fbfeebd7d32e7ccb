package app.player.controller;

import android.content.Context;

import java.io.File;

import app.util.AppLogger;

/**
 * Run on a background thread when the controller leaves a source (a new source, or the player's
 * end): empties the engine's HTTP cache of the source it leaves, the "vod/ahttp" directory under
 * the external cache that openAHttp sets up.
 */
public class BackgroundCleanupTask implements Runnable {
    private final VodPlayerController controller;

    public BackgroundCleanupTask(VodPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        Context context = controller.getContext();
        File cacheDir = context != null ? context.getExternalCacheDir() : null;
        if (cacheDir == null) {
            return;
        }
        File ahttpDir = new File(cacheDir, "vod/ahttp");
        int deleted = deleteChildren(ahttpDir);
        AppLogger.log("BackgroundCleanupTask", "ahttp cache cleared, files : " + deleted);
    }

    private static int deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }
        int count = 0;
        for (File child : children) {
            if (child.isDirectory()) {
                count += deleteChildren(child);
            }
            if (child.delete()) {
                count++;
            }
        }
        return count;
    }
}
