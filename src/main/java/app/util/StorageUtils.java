package app.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

/** Room on the file system that holds a path; an empty path means shared storage. */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static long getAvailableBytes(String path) {
        return statOf(path).getAvailableBytes();
    }

    public static long getTotalBytes(String path) {
        return statOf(path).getTotalBytes();
    }

    private static StatFs statOf(String path) {
        return new StatFs(TextUtils.isEmpty(path) ? Environment.getExternalStorageDirectory().getPath() : path);
    }
}
