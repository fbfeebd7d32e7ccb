package android.support.v4.media;

/** The app's text join that a shrinker moved here: the three texts in order. */
public final class h_2 {
    private h_2() {
    }

    public static String a(String first, String second, String third) {
        return first + second + third;
    }
}
