package androidx.appcompat.view;

/** The app's text join that a shrinker moved here: the text followed by the value. */
public final class TextAndValue {
    private TextAndValue() {
    }

    public static String join(String text, Object value) {
        return text + value;
    }
}
