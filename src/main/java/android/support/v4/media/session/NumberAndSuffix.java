package android.support.v4.media.session;

/** The app's text helper that a shrinker moved here: appends a number and a suffix, then gives the text. */
public final class NumberAndSuffix {
    private NumberAndSuffix() {
    }

    public static String finish(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
