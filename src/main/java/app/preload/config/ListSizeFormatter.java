package app.preload.config;

import java.util.ArrayList;

/**
 * Appends a list size to the given StringBuilder and returns its content.
 */
public final class ListSizeFormatter {
    /**
     * Changes the caller's builder: the size is appended after any existing content.
     */
    public static String describeSize(ArrayList list, StringBuilder builder) {
        builder.append(list.size());
        return builder.toString();
    }
}
