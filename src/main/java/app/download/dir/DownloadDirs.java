package app.download.dir;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.context.AppContext;

import java.io.File;
import java.io.IOException;

/**
 * The folder downloads go to. XLDownloaderImpl settles it when the engine starts (falling back to
 * the app's own folders when shared storage can't be written); until then it is empty.
 */
public class DownloadDirs {
    public static volatile String path;

    public static boolean isInitialized() {
        return !TextUtils.isEmpty(path);
    }

    /** WelleNixDownload on shared storage. */
    public static String defaultPath(Context context) {
        return new File(Environment.getExternalStorageDirectory(), "WelleNixDownload").getAbsolutePath();
    }

    /** Whether files can be made in dir: it is a folder, and a file could be created there. */
    public static boolean isWritable(File dir) {
        if (dir == null || !dir.isDirectory() || !dir.canWrite()) {
            return false;
        }
        try {
            File probe = File.createTempFile(".probe", null, dir);
            return probe.delete();
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    /** Settles the folder on the default when it isn't yet, and makes sure it exists. */
    public static synchronized void init() {
        if (!isInitialized()) {
            path = defaultPath(AppContext.context);
        }
        new File(path).mkdirs();
    }

    /** Access to all files was granted: downloads go to the folder on shared storage again. */
    public static synchronized void setExternalDownloadPath() {
        path = defaultPath(AppContext.context);
        new File(path).mkdirs();
    }
}
