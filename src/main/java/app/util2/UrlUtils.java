/*
 * Static helpers for URL text. They cover percent-decoding, percent-encoding of UTF-8 bytes and
 * typed reads of query parameters that fall back to a default. QueryBuilder expands maps and
 * collections into repeated parameters on a Uri.Builder. The remaining methods classify links by
 * scheme prefix or path suffix, and isDownloadable combines four of those checks.
 */
package app.util2;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class UrlUtils {

    /**
     * Percent-decodes the text as UTF-8 through UrlCodec.decode; null or empty input comes back
     * unchanged, and null is returned if the charset is rejected.
     */
    public static String encodeUtf8(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                return com.wellenix.common.commonutil.UrlCodec.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return url;
    }

    public static String decodeAny(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Text without '%' has no escapes to decode, so it is returned as is.
        if (!url.contains("%")) {
            return url;
        }
        // Tries the charsets one after another until one is accepted.
        try {
            // Each fallback charset runs only if the one before threw
            // UnsupportedEncodingException; url is reassigned only on success.
            try {
                url = com.wellenix.common.commonutil.UrlCodec.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                try {
                    url = com.wellenix.common.commonutil.UrlCodec.decode(url, "GBK");
                } catch (UnsupportedEncodingException e2) {
                    try {
                        url = com.wellenix.common.commonutil.UrlCodec.decode(url, "UTF-16");
                    } catch (UnsupportedEncodingException e3) {
                        try {
                            url = com.wellenix.common.commonutil.UrlCodec.decode(url, "ISO-8859-1");
                        } catch (UnsupportedEncodingException e4) {
                        }
                    }
                }
            }
            return url;
        } catch (Exception e) {
        }
        // Reached only after some other exception; url then still holds the input, since the
        // failed decode never assigned it.
        return url;
    }

    public static String percentEncode(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                byte[] bytes = url.getBytes("UTF-8");
                if (bytes.length == 0) {
                    return "";
                }

                StringBuilder builder = new StringBuilder(bytes.length);
                for (int i = 0; i < bytes.length; i++) {
                    // Masking gives the unsigned value 0 to 255 used as the table index; for
                    // example 'é' becomes bytes 0xC3 and 0xA9, both at or above 127, so both come
                    // from the table.
                    int k = bytes[i] & 0xFF;
                    // Only '.', '-', '*' and '_' are written as-is; every other byte goes through the table.
                    boolean needEncode;
                    // Space (32), control bytes and every non-ASCII byte are always encoded.
                    if (k <= 32 || k >= 127) {
                        needEncode= true;
                    }else{
                        needEncode = ".-*_".indexOf((char) bytes[i]) == -1;
                    }
                    if (needEncode) {
                        builder.append(com.wellenix.common.commonutil.UrlCodec.PercentTable.table[k]);
                    } else {
                        builder.append((char) bytes[i]);
                    }
                }
                return builder.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Null signals that UTF-8 could not be used; null or empty input is returned
                // unchanged below.
                return null;
            }
        }
        return url;
    }

    /**
     * "true" gives 1, "false" gives 0, a "0x" or "0X" prefix is read as hex ("0x1F" gives 31), and
     * anything else as decimal. A missing key (null string), non-numeric text or a value outside
     * int range all throw and fall back to def.
     */
    public static int getIntParam(Uri uri, String key, int def) {
        try {
            String string = uri.getQueryParameter(key);
            if (string.equalsIgnoreCase("true")) {
                return 1;
            }
            if (string.equalsIgnoreCase("false")) {
                return 0;
            }
            if (string.startsWith("0x") || string.startsWith("0X")) {
                return Integer.parseInt(string.substring(2), 16);
            } else {
                return Integer.parseInt(string);
            }
        } catch (Throwable e) {
        }
        return def;
    }

    /**
     * Same rules as getIntParam, but with long range, so "0xFFFFFFFF" parses here while it would
     * give def there.
     */
    public static long getLongParam(Uri uri, String key, long def) {
        try {
            String string = uri.getQueryParameter(key);
            if (string.equalsIgnoreCase("true")) {
                return 1;
            }
            if (string.equalsIgnoreCase("false")) {
                return 0;
            }
            if (string.startsWith("0x") || string.startsWith("0X")) {
                return Long.parseLong(string.substring(2), 16);
            } else {
                return Long.parseLong(string);
            }
        } catch (Throwable e) {
        }
        return def;
    }

    /**
     * An empty value is returned as "", not def; def comes only when the key is absent or
     * getQueryParameter throws, as Android does for non-hierarchical URIs.
     */
    public static String getStringParam(Uri uri, String key, String def) {
        try {
            String s = uri.getQueryParameter(key);
            if (null != s) {
                return s;
            }
        } catch (Throwable e) {
        }
        return def;
    }

    /**
     * A missing or empty value gives def; otherwise any non-zero int result is true, so "true",
     * "1" and "0x2" give true, "false" and "0" give false, and unparseable text gives def through
     * getIntParam's default.
     */
    public static boolean getBooleanParam(Uri uri, String key, boolean def) {
        try {
            String param = uri.getQueryParameter(key);
            if (TextUtils.isEmpty(param)) {
                return def;
            } else {
                return 0 != getIntParam(uri, key, def ? 1 : 0);
            }
        } catch (Throwable e) {
        }
        // Reached only after getQueryParameter threw; getIntParam then catches the same error and
        // returns the default, so the result is def.
        return 0 != getIntParam(uri, key, def ? 1 : 0);
    }

    /**
     * Wraps a Uri.Builder; appendParam returns this so parameters can be chained.
     */
    public static final class QueryBuilder {
        public Uri.Builder builder;

        public QueryBuilder(Uri.Builder builder) {
            this.builder = builder;
        }

        public <T> QueryBuilder appendParam(String key, T value) {
            // Each map entry becomes its own parameter under key with the value "k=v", and entries
            // with a null key or value are skipped. Uri.encode runs on k and v, then
            // appendQueryParameter encodes the joined value again. For example key "p" and {a: "b
            // c"} give "p=a%3Db%2520c".
            if (value instanceof Map<?, ?>) {
                @SuppressWarnings("unchecked")
                Map<Object, Object> map = (Map<Object, Object>) value;
                Set<Map.Entry<Object, Object>> set = map.entrySet();
                for (Map.Entry<Object, Object> entry : set) {
                    Object k = entry.getKey();
                    Object v = entry.getValue();
                    if (null != k && null != v) {
                        appendParam(key, Uri.encode(k.toString()) + "=" + Uri.encode(v.toString()));
                    }
                }
                return this;
            } else if (value instanceof Collection<?>) {
                @SuppressWarnings("unchecked")
                Collection<Object> c = (Collection<Object>) value;
                // Each non-null element becomes a repeated parameter under the same key; elements
                // are turned into strings, so nested maps or collections are not expanded.
                for (Object o : c) {
                    if (null != o) {
                        appendParam(key, o.toString());
                    }
                }
                return this;
            }
            // A null value still adds the key, with an empty value.
            builder.appendQueryParameter(key, value == null ? "" : value.toString());
            return this;
        }

        @Override
        public String toString() {
            // Builds a fresh Uri on every call, so it reflects parameters added since the last
            // call.
            return builder.build().toString();
        }
    }

    /**
     * Uses form encoding, so a space becomes '+'; null input gives null, as does an encoding
     * failure.
     */
    public static String urlEncode(String src) {
        if (null != src) {
            try {
                return URLEncoder.encode(src, "UTF-8");
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static boolean isMagnetUrl(String url) {
        // Leading spaces and letter case are ignored, so " MAGNET:?xt=..." matches.
        return url != null && url.trim().toLowerCase().startsWith("magnet:?");
    }

    /** A URL whose path ends in a video file's or a playlist's extension (blob: URLs are not). */
    public static boolean isVideoUrl(String url) {
        if (url == null || url.startsWith("blob:")) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase();
        return path.endsWith(".m3u8") || path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".avi")
                || path.endsWith(".flv");
    }

    /** The URL without its query and fragment; null stays null. */
    public static String cleanUrl(String url) {
        if (url == null) {
            return null;
        }
        // The cut is made at whichever of '?' or '#' comes first: "a#b?c" gives "a", since the
        // fragment index 1 is below the query index 3.
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** The host's name without its top-level domain and subdomains: "www.example.com" gives "example". */
    public static String extractDomainName(String url) {
        String host = url == null ? null : Uri.parse(url.trim()).getHost();
        if (host == null || host.isEmpty()) {
            return null;
        }
        // Only the second-to-last label is taken, so "a.co.uk" gives "co"; a single-label host
        // such as "localhost" is returned whole.
        String[] labels = host.split("\\.");
        return labels.length >= 2 ? labels[labels.length - 2] : host;
    }

    /** A link that the download list writes for a BT task: "bt://" followed by the torrent's info hash. */
    public static boolean isBtUrl(String url) {
        return url != null && url.startsWith("bt://");
    }

    /** A link to an HLS playlist: ".m3u8" or ".m3u" anywhere in it. */
    public static boolean isM3u8Url(String url) {
        return !TextUtils.isEmpty(url) && (url.contains(".m3u8") || url.contains(".m3u"));
    }

    public static boolean isEd2kUrl(String url) {
        // Locale.ROOT keeps the lower-casing independent of the device language.
        return url != null && url.trim().toLowerCase(Locale.ROOT).startsWith("ed2k://");
    }

    public static boolean isThunderUrl(String url) {
        return url != null && url.trim().toLowerCase(Locale.ROOT).startsWith("thunder://");
    }

    public static boolean isTorrentUrl(String url) {
        // The query and fragment are stripped before the suffix test, so "x.torrent?dl=1" matches.
        return url != null && cleanUrl(url.trim()).toLowerCase(Locale.ROOT).endsWith(".torrent");
    }

    /** An http(s) URL whose path names a video or audio file. */
    public static boolean isMediaUrl(String url) {
        // The "http" prefix test also admits "https" and any other scheme that starts with those
        // four letters.
        if (url == null || !url.toLowerCase(Locale.ROOT).startsWith("http")) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && com.wellenix.common.commonutil.FileUtils.isMediaFile(path);
    }

    /** A link that only the download manager opens: magnet, ed2k, thunder or a torrent file. */
    public static boolean isDownloadable(String url) {
        return isMagnetUrl(url) || isEd2kUrl(url) || isThunderUrl(url) || isTorrentUrl(url);
    }
}
