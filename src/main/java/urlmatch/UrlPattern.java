package urlmatch;

import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A URL match pattern as user scripts (@match, @include, @exclude) and the page allow lists
 * write them: "scheme://host/path", where a "*" scheme stands for http and https, a "*" host for
 * any host, "*.example.com" for example.com and its subdomains, and "*" in the path for any text.
 * "&lt;all_urls&gt;" matches every web page; a pattern between slashes is a regular expression;
 * a pattern without "://" is a glob on the whole URL.
 */
public class UrlPattern {
    /** The host part of the pattern: "*", "*.example.com", "example.com", or "" if it has none. */
    public final String host;
    public final Pattern regex;

    public UrlPattern(String pattern) {
        String p = pattern == null ? "" : pattern.trim();
        if ("<all_urls>".equals(p)) {
            host = "*";
            regex = Pattern.compile("^(https?|ftp|file)://.*$", Pattern.CASE_INSENSITIVE);
            return;
        }
        if (p.length() > 1 && p.startsWith("/") && p.endsWith("/")) {
            host = "";
            regex = Pattern.compile(p.substring(1, p.length() - 1));
            return;
        }
        int schemeEnd = p.indexOf("://");
        if (schemeEnd < 0) {
            host = "";
            regex = Pattern.compile("^" + glob(p) + "$", Pattern.CASE_INSENSITIVE);
            return;
        }
        String scheme = p.substring(0, schemeEnd);
        String rest = p.substring(schemeEnd + 3);
        int pathStart = rest.indexOf('/');
        host = pathStart < 0 ? rest : rest.substring(0, pathStart);
        String path = pathStart < 0 ? "/*" : rest.substring(pathStart);

        StringBuilder re = new StringBuilder("^");
        re.append("*".equals(scheme) ? "https?" : glob(scheme)).append("://");
        if ("*".equals(host)) {
            re.append("[^/]*");
        } else if (host.startsWith("*.")) {
            re.append("([^/?#]*\\.)?").append(glob(host.substring(2)));
        } else {
            re.append(glob(host));
        }
        re.append("(:\\d+)?").append(glob(path)).append('$');
        regex = Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE);
    }

    /** "*" stands for any text; every other character stands for itself. */
    public static String glob(String text) {
        StringBuilder re = new StringBuilder();
        String[] parts = text.split("\\*", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                re.append(".*");
            }
            if (!parts[i].isEmpty()) {
                re.append(Pattern.quote(parts[i]));
            }
        }
        return re.toString();
    }

    public boolean matches(String url) {
        return !TextUtils.isEmpty(url) && regex.matcher(url).find();
    }

    /**
     * The wildcard hosts that cover host, as patterns store them: for "a.example.com",
     * "*.a.example.com", "*.example.com" and "*.com".
     */
    public static Set<String> getHostVariants(String host) {
        Set<String> variants = new LinkedHashSet<>();
        if (TextUtils.isEmpty(host)) {
            return variants;
        }
        String h = host.toLowerCase(Locale.ROOT);
        while (!h.isEmpty()) {
            variants.add("*." + h);
            int dot = h.indexOf('.');
            h = dot < 0 ? "" : h.substring(dot + 1);
        }
        return variants;
    }
}
