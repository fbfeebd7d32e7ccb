package app.net2;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what a page's inline script assigns: the object literals after a marker such as
 * "var flashvars", and the signed video URLs those objects hold.
 */
public final class ScriptParser {
    private static final String SIGNED_PREFIX = "function/0/";

    private ScriptParser() {
    }

    /**
     * Every object literal that follows marker in the script's text, in order; a literal that
     * does not parse as JSON is skipped.
     */
    public static List<JSONObject> extractJsonObjects(Element script, String marker) {
        List<JSONObject> objects = new ArrayList<>();
        String text = script == null ? null : script.data();
        if (text == null || marker == null) {
            return objects;
        }
        int from = text.indexOf(marker);
        while (from >= 0) {
            int start = text.indexOf('{', from + marker.length());
            if (start < 0) {
                break;
            }
            int end = matchingBrace(text, start);
            if (end < 0) {
                break;
            }
            try {
                objects.add(new JSONObject(text.substring(start, end + 1)));
            } catch (JSONException ignored) {
                // not a plain object literal
            }
            from = text.indexOf(marker, end + 1);
        }
        return objects;
    }

    /** The index of the brace that closes the one at start, skipping quoted strings; -1 if none. */
    private static int matchingBrace(String text, int start) {
        int depth = 0;
        char quote = 0;
        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quote != 0) {
                if (c == '\\') {
                    i++;
                } else if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A player URL given as "function/0/" and the address whose hash (the first 32 characters of
     * its sixth path part) the player shuffles with the page's license code: the address with that
     * hash put back in order. Any other URL is returned as it is.
     */
    public static String rewriteSignedUrl(String url, String licenseCode) {
        if (url == null || !url.startsWith(SIGNED_PREFIX) || licenseCode == null) {
            return url;
        }
        String address = url.substring(SIGNED_PREFIX.length());
        int q = address.indexOf('?');
        String path = q >= 0 ? address.substring(0, q) : address;
        String query = q >= 0 ? address.substring(q) : "";
        String[] parts = path.split("/", -1);
        if (parts.length < 6 || parts[5].length() < 32) {
            return address;
        }
        String token = licenseToken(licenseCode);
        char[] hash = parts[5].substring(0, 32).toCharArray();
        for (int o = hash.length - 1; o >= 0; o--) {
            int sum = 0;
            for (int k = o; k < token.length(); k++) {
                sum += token.charAt(k) - '0';
            }
            int l = (o + sum) % 32;
            char c = hash[o];
            hash[o] = hash[l];
            hash[l] = c;
        }
        parts[5] = new String(hash) + parts[5].substring(32);
        return String.join("/", parts) + query;
    }

    /** The digits that the license code gives for the shuffle. */
    private static String licenseToken(String license) {
        String digits = license.replace("$", "").replace('0', '1');
        int center = digits.length() / 2;
        long front = Long.parseLong(digits.substring(0, center + 1));
        long back = Long.parseLong(digits.substring(center));
        String mod = String.valueOf(4 * Math.abs(front - back));
        StringBuilder token = new StringBuilder();
        for (int o = 0; o <= center && o < mod.length(); o++) {
            for (int i = 1; i <= 4 && o + i < license.length(); i++) {
                token.append((license.charAt(o + i) - '0' + mod.charAt(o) - '0') % 10);
            }
        }
        return token.toString();
    }
}
