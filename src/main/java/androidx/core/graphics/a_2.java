package androidx.core.graphics;

/** The app's text join that a shrinker moved here: the builder's text, then the number and the mark. */
public final class a_2 {
    private a_2() {
    }

    public static String a(StringBuilder builder, int value, char end) {
        return builder.append(value).append(end).toString();
    }
}
