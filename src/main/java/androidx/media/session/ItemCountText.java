package androidx.media.session;

import java.util.Collection;

/** The app's text join that a shrinker moved here: the builder's text followed by the count of items. */
public final class ItemCountText {
    private ItemCountText() {
    }

    public static String append(Collection<?> items, StringBuilder builder) {
        return builder.append(items.size()).toString();
    }
}
