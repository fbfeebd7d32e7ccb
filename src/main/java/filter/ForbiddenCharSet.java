package filter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The characters that a user-given name (a collection's or a site's) may not hold: the ones that
 * a file name or a path can't take, and line breaks and tabs.
 */
public final class ForbiddenCharSet {
    public static final Set<Character> CHARS;

    static {
        Set<Character> chars = new HashSet<>();
        for (char c : "\\/:*?\"<>|\n\r\t".toCharArray()) {
            chars.add(c);
        }
        CHARS = Collections.unmodifiableSet(chars);
    }

    private ForbiddenCharSet() {
    }
}
