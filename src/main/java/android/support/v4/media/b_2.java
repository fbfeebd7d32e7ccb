package android.support.v4.media;

/**
 * The app's own string helper, which a shrinker moved into this package: appends two strings to a
 * builder and gives the whole text.
 */
public final class b_2 {
    private b_2() {
    }

    public static String a(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
