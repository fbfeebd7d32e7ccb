package android.support.v4.media;

/** The app's text join that a shrinker moved here: the text followed by the number. */
public final class c_2 {
    private c_2() {
    }

    public static String a(String text, int value) {
        return text + value;
    }
}
