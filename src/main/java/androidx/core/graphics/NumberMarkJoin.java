package androidx.core.graphics;

/** The app's text join that a shrinker moved here: the builder's text, then the number and the mark. */
public final class NumberMarkJoin {
    private NumberMarkJoin() {
    }

    public static String join(StringBuilder builder, int value, char end) {
        return builder.append(value).append(end).toString();
    }
}
