package androidx.fragment.app;

/** The app's text join that a shrinker moved here: two labels, each followed by its value. */
public final class g_2 {
    private g_2() {
    }

    public static String a(String label1, Object value1, String label2, Object value2) {
        return label1 + value1 + label2 + value2;
    }
}
