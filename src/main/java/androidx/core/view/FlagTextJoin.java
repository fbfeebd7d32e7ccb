package androidx.core.view;

/** The app's text join that a shrinker moved here: the text followed by the flag. */
public final class FlagTextJoin {
    private FlagTextJoin() {
    }

    public static String join(String text, boolean value) {
        return text + value;
    }
}
