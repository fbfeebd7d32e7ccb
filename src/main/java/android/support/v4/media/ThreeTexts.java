package android.support.v4.media;

/**
 * The app's own string helper, which a shrinker moved into this package: joins three strings.
 */
public final class ThreeTexts {
    private ThreeTexts() {
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
