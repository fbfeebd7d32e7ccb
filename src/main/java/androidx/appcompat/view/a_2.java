package androidx.appcompat.view;

/** The app's text join that a shrinker moved here: the text followed by the value. */
public final class a_2 {
    private a_2() {
    }

    public static String a(String text, Object value) {
        return text + value;
    }
}
