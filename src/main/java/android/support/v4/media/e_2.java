package android.support.v4.media;

/**
 * The app's own string helper, which a shrinker moved into this package: a builder that starts
 * with the given text.
 */
public final class e_2 {
    private e_2() {
    }

    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }
}
