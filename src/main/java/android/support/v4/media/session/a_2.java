package android.support.v4.media.session;

/** The app's text helper under a shrinker name: appends a number and a suffix, then gives the text. */
public final class a_2 {
    private a_2() {
    }

    public static String a(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
