package android.support.v4.media;

/** The app's text builder start that a shrinker moved here: a builder holding both texts. */
public final class TwoPartBuilder {
    private TwoPartBuilder() {
    }

    public static StringBuilder start(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
