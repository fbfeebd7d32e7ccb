package app.billing;

/**
 * Utility object for StringBuffer operations.
 */
public final class StringBufferUtils {

    /**
     * Append three strings to a StringBuffer.
     *
     * @param buffer The StringBuffer to append to.
     * @param first The first string.
     * @param second The second string.
     * @param third The third string.
     */
    public static void appendParts(StringBuffer buffer, String first, String second, String third) {
        // Parts are appended in argument order. A null part appends the text "null".
        buffer.append(first);
        buffer.append(second);
        buffer.append(third);
    }
}
