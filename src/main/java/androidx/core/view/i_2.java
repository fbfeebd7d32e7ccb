package androidx.core.view;

/** The app's text join that a shrinker moved here: the text followed by the flag. */
public final class i_2 {
    private i_2() {
    }

    public static String a(String text, boolean value) {
        return text + value;
    }
}
