package url;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the browser reads from a URL or from text that may hold one: whether it is a web address,
 * a download link or plain text, and the title to show for it before its page has one.
 */
public final class UrlUtils {
    public static final int TYPE_EMPTY = 0;
    /** magnet, ed2k, thunder and ftp links and .torrent files: downloads, not pages. */
    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_WEB = 2;
    public static final int TYPE_TEXT = 3;

    private UrlUtils() {
    }

    /** Finds, extracts and completes web addresses in text. */
    public static final class UrlChecker {
        public static final Pattern WEB_URL = Pattern.compile(
                "(https?://)?(([\\w-]+\\.)+[a-zA-Z]{2,}|\\d{1,3}(\\.\\d{1,3}){3}|localhost)(:\\d{1,5})?(/[^\\s]*)?",
                Pattern.CASE_INSENSITIVE);

        private UrlChecker() {
        }

        /** The whole text, trimmed, is one web address. */
        public static boolean isUrl(String text) {
            return !TextUtils.isEmpty(text) && WEB_URL.matcher(text.trim()).matches();
        }

        /** Some web address stands in the text. */
        public static boolean matches(String text) {
            return !TextUtils.isEmpty(text) && WEB_URL.matcher(text).find();
        }

        /** The first web address in the text, or the text when it holds none. */
        public static String extract(String text) {
            if (TextUtils.isEmpty(text)) {
                return text;
            }
            Matcher matcher = WEB_URL.matcher(text);
            return matcher.find() ? matcher.group() : text;
        }

        /** "example.com" becomes "http://example.com"; an address with a scheme stays. */
        public static String format(String url) {
            if (TextUtils.isEmpty(url) || url.contains("://")) {
                return url;
            }
            return "http://" + url;
        }
    }

    public static boolean isMagnet(String url) {
        return url != null && url.trim().toLowerCase(Locale.ROOT).startsWith("magnet:?");
    }

    public static boolean isTorrent(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url.trim();
        int end = path.length();
        int query = path.indexOf('?');
        int fragment = path.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return path.substring(0, end).toLowerCase(Locale.ROOT).endsWith(".torrent");
    }

    /** A local file given as "file:" and its path. */
    public static boolean isPrefixedUrl(String url) {
        return url != null && url.startsWith("file:");
    }

    public static int getUrlType(String text) {
        if (TextUtils.isEmpty(text) || text.trim().isEmpty()) {
            return TYPE_EMPTY;
        }
        String lower = text.trim().toLowerCase(Locale.ROOT);
        if (isMagnet(lower) || isTorrent(lower) || lower.startsWith("ed2k://") || lower.startsWith("thunder://")
                || lower.startsWith("ftp://")) {
            return TYPE_DOWNLOAD;
        }
        return UrlChecker.isUrl(text) ? TYPE_WEB : TYPE_TEXT;
    }

    /** The host of url without "www." or "m.", the title of a page that has none yet; "" if none. */
    public static String getDisplayTitle(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(UrlChecker.format(url.trim())).getHost();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        if (host.startsWith("www.")) {
            return host.substring(4);
        }
        return host.startsWith("m.") ? host.substring(2) : host;
    }
}
