package android.support.v4.media;

/**
 * The app's own string helper, which a shrinker moved into this package: joins three strings.
 */
public final class h_2 {
    private h_2() {
    }

    public static String a(String first, String second, String third) {
        return first + second + third;
    }
}
