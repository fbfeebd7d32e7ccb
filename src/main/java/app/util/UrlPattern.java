package app.util;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A URL rule as user scripts and pages give them: "*" stands for any run of characters, and a rule
 * written between slashes is a regular expression.
 */
public class UrlPattern {

    public final String pattern;
    private final Pattern regex;

    public UrlPattern(String pattern) {
        this.pattern = pattern == null ? "" : pattern;
        this.regex = compile(this.pattern);
    }

    public boolean matches(String url) {
        return url != null && regex.matcher(url).matches();
    }

    private static Pattern compile(String pattern) {
        if (pattern.length() > 1 && pattern.startsWith("/") && pattern.endsWith("/")) {
            return Pattern.compile(pattern.substring(1, pattern.length() - 1));
        }
        StringBuilder out = new StringBuilder();
        int start = 0;
        for (int star = pattern.indexOf('*'); star >= 0; star = pattern.indexOf('*', start)) {
            out.append(Pattern.quote(pattern.substring(start, star))).append(".*");
            start = star + 1;
        }
        out.append(Pattern.quote(pattern.substring(start)));
        return Pattern.compile(out.toString());
    }

    /**
     * The host forms a rule may name the host by: "m.example.com" gives "*.m.example.com",
     * "example.com", "*.example.com", "com" and "*.com".
     */
    public static Set<String> getHostVariants(String host) {
        Set<String> variants = new LinkedHashSet<>();
        if (host == null || host.isEmpty()) {
            return variants;
        }
        variants.add("*." + host);
        String rest = host;
        int dot;
        while ((dot = rest.indexOf('.')) >= 0) {
            rest = rest.substring(dot + 1);
            variants.add(rest);
            variants.add("*." + rest);
        }
        return variants;
    }
}
