/*
 * Appends a prefix, a long's decimal text, then a suffix to a given StringBuilder.
 */
package app.util3;

public final class StringBuilderAppendUtils {
    public static void appendWrapped(StringBuilder sb, String prefix, long value, String suffix) {
        sb.append(prefix);
        sb.append(value);
        sb.append(suffix);
    }
}
