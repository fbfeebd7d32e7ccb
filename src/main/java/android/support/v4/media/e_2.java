package android.support.v4.media;

/** The app's text builder start that a shrinker moved here: a builder holding the text. */
public final class e_2 {
    private e_2() {
    }

    public static StringBuilder a(String text) {
        return new StringBuilder(text);
    }
}
