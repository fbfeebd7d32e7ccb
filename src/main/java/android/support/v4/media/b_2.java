package android.support.v4.media;

/** The app's text join that a shrinker moved here: the builder's text, then the value and the end. */
public final class b_2 {
    private b_2() {
    }

    public static String a(StringBuilder builder, Object value, String end) {
        return builder.append(value).append(end).toString();
    }
}
