package webutil;

import android.text.TextUtils;

import java.util.List;
import java.util.Observable;

/**
 * The stages of a page's ajax request, told apart by identity, and the join of the lists that the
 * page's helper scripts ask for.
 */
public final class FileUtil {
    public static final Observable OPENED = new Observable();
    public static final Observable HEADERS_RECEIVED = new Observable();
    public static final Observable LOADING = new Observable();
    public static final Observable DONE = new Observable();

    private FileUtil() {
    }

    /** The items joined with ",", so that a list of CSS selectors reads as one selector group. */
    public static String join(List<String> list) {
        return TextUtils.join(",", list);
    }
}
