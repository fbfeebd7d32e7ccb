package androidx.fragment.app;

/** The app's text join that a shrinker moved here: two labels, each followed by its value. */
public final class TwoLabeledValues {
    private TwoLabeledValues() {
    }

    public static String join(String label1, Object value1, String label2, Object value2) {
        return label1 + value1 + label2 + value2;
    }
}
