package androidx.core.util;

/** The app's text join that a shrinker moved here: the builder's text, then the four texts. */
public final class FourTextJoin {
    private FourTextJoin() {
    }

    public static String join(StringBuilder builder, String s1, String s2, String s3, String s4) {
        return builder.append(s1).append(s2).append(s3).append(s4).toString();
    }
}
