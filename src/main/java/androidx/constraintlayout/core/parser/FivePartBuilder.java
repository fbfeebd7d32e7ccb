package androidx.constraintlayout.core.parser;

/** The app's text builder start that a shrinker moved here: the five texts in order. */
public final class FivePartBuilder {
    private FivePartBuilder() {
    }

    public static StringBuilder start(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).append(s5);
    }
}
