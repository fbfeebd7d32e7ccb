package android.support.v4.media;

/** The app's text join that a shrinker moved here: the builder's text, then the value and the end. */
public final class ValueAndEnd {
    private ValueAndEnd() {
    }

    public static String finish(StringBuilder builder, Object value, String end) {
        return builder.append(value).append(end).toString();
    }
}
