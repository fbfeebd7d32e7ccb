package website.collection;

public final class NullGuard {
    // Fails for any non-null argument.
    public static void assertNull(Object value) {
        if (value != null) {
            // The failure is a ClassCastException, not a null-related exception, so callers
            // catching by type must expect that.
            throw new ClassCastException();
        }
    }

    /** {@link #assertNull} under the name that the click dispatcher calls. */
    public static void check(Object value) {
        assertNull(value);
    }
}
