package file.restore;

import android.net.Uri;
import android.text.TextUtils;

import com.wellenix.downloader.download.data.TaskInfo;

import java.util.Collection;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Keys, ids and paths of download tasks. */
public final class TaskPathResolver {

    private static final Pattern BTIH = Pattern.compile("xt=urn:btih:([0-9a-zA-Z]+)");
    private static final Pattern GCID = Pattern.compile("[0-9a-fA-F]{40}");

    private TaskPathResolver() {
    }

    public static long[] toLongArray(Collection<Long> ids) {
        long[] result = new long[ids.size()];
        int i = 0;
        for (Long id : ids) {
            result[i++] = id;
        }
        return result;
    }

    /** A gcid is the 40 hex digits of a SHA-1. */
    public static boolean isValidGcid(String gcid) {
        return gcid != null && GCID.matcher(gcid).matches();
    }

    /**
     * One key for the URLs that name the same download: a magnet link by its lower-case info hash,
     * any other URL trimmed and without its fragment. Empty for an empty URL.
     */
    public static String getUrlEigenvalue(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String trimmed = url.trim();
        Matcher magnet = BTIH.matcher(trimmed);
        if (trimmed.regionMatches(true, 0, "magnet:", 0, 7) && magnet.find()) {
            return "magnet:" + magnet.group(1).toLowerCase(Locale.ROOT);
        }
        int fragment = trimmed.indexOf('#');
        return fragment < 0 ? trimmed : trimmed.substring(0, fragment);
    }

    public static String packMagnetUri(String infoHash) {
        return "magnet:?xt=urn:btih:" + infoHash;
    }

    /** The file that the task writes. */
    public static String getTaskFilePath(TaskInfo taskInfo) {
        return taskInfo.getRealLocalFilePath();
    }

    /** A path that came percent-encoded in a link, decoded. */
    public static String resolve(String encodedPath) {
        return Uri.decode(encodedPath);
    }
}
