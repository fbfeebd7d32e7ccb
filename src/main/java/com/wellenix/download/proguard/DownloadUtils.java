/*
 * Static helpers used around download tasks. They load an app's icon as a bitmap, resolve a
 * thunder link through XLDownloadManager, build hidden sidecar paths next to a file, check
 * connectivity and whether a path is on external storage, and close streams or cursors while
 * logging checked failures. The methods share no state and can be called in any order.
 */
package com.wellenix.download.proguard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.wellenix.download.DownloadManager;
import com.wellenix.downloadlib.XLDownloadManager;
import com.wellenix.downloadlib.android.XLLog;

import java.io.Closeable;
import java.io.File;

public class DownloadUtils {
    private static String tempPath;

    /**
     * Returns null when the package is not installed or its icon is not a BitmapDrawable, such as
     * a vector or adaptive icon.
     */
    public static Bitmap getAppIcon(Context context, String pkg) {
        Bitmap bitmap = null;
        try {
            PackageManager pm = context.getPackageManager();
            Drawable drawable  = pm.getApplicationInfo(pkg, 0)
                    .loadIcon(pm);
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return bitmap;
    }


    /**
     * Returns the input unchanged when the parser returns null. Otherwise the parsed address is
     * trimmed of surrounding whitespace.
     */
    public static String resolveThunderUrl(Context context, String url) {
        XLDownloadManager downloadManager = XLDownloadManager.getInstance(context);
        String realUrl = downloadManager.parserThunderUrl(url);
        if (realUrl == null) {
            return url;
        }
        return realUrl.trim();
    }

    /**
     * For "/sdcard/dl" and "movie.mp4" this gives "/sdcard/dl/.movie.mp4.js", and the leading dot
     * hides the file in Unix-style listings. Returns null if either argument is null.
     */
    public static String buildJsPath(String filePath, String fileName) {
        String taskCfgPath = null;
        if (filePath != null && fileName != null) {
            taskCfgPath = filePath + File.separator + "." + fileName + ".js";
        }
        return taskCfgPath;
    }

    /**
     * Returns false when there is no active network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo != null && mNetworkInfo.isConnected();
    }

    /**
     * Only file: URIs qualify, so a bare path such as /sdcard/a.mp4 has no scheme and returns
     * false. The check is a plain string prefix match against the external storage directory.
     */
    public static boolean isExternalStorageFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        Uri uri = Uri.parse(filePath);
        if (!"file".equals(uri.getScheme())) {
            return false;
        }
        String path = uri.getPath();
        String externalPath = Environment.getExternalStorageDirectory().getPath();
        return path.startsWith(externalPath);
    }

    /**
     * Runtime exceptions propagate. Checked exceptions from close are logged and dropped, so a
     * failed close never reaches the caller as a checked exception.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            }
            catch (RuntimeException rethrown) {
                throw rethrown;
            }
            catch (Exception ignored) {
                XLLog.printStackTrace(ignored);
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            }
            catch (RuntimeException rethrown) {
                throw rethrown;
            }
            catch (Exception ignored) {
                XLLog.printStackTrace(ignored);
            }
        }
    }

    /**
     * Uses the same layout as buildJsPath with a .torrent suffix, giving for example
     * "/sdcard/dl/.movie.mp4.torrent".
     */
    public static String buildTorrentPath(String filePath, String fileName) {
        String taskCfgPath = null;
        if (filePath != null && fileName != null) {
            taskCfgPath = filePath + File.separator + "." + fileName + ".torrent";
        }
        return taskCfgPath;
    }

    /**
     * Only VOD and VODGET count; null or any other value returns false.
     */
    public static boolean isVodTask(DownloadManager.TaskTypeExt taskType) {
        if(taskType == DownloadManager.TaskTypeExt.VOD || taskType == DownloadManager.TaskTypeExt.VODGET){
            return true;
        } else {
            return false;
        }
    }
}
