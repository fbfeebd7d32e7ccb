package android.support.v4.media;

/** The app's text builder start that a shrinker moved here: a builder holding both texts. */
public final class f_2 {
    private f_2() {
    }

    public static StringBuilder a(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
