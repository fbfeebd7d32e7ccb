package android.support.v4.media;

/** The app's text join that a shrinker moved here: the text followed by the number. */
public final class TextAndNumber {
    private TextAndNumber() {
    }

    public static String join(String text, int value) {
        return text + value;
    }
}
