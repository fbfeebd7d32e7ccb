package androidx.activity.result;

/** The app's text builder start that a shrinker moved here: the three values in order. */
public final class ThreePartBuilder {
    private ThreePartBuilder() {
    }

    public static StringBuilder start(String first, Object second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}
