package app.util2;

/**
 * Long arithmetic helper.
 */
public final class LongMath {

    /**
     * Computes {@code a * b + c + d} in signed arithmetic.
     * <pre>E.g. multiplyAdd(2, 3, 1, 0) returns 7</pre>
     *
     * @param a multiplicand
     * @param b multiplier
     * @param c first addend
     * @param d second addend
     * @return {@code a*b + c + d}
     */
    public static long multiplyAdd(long a, long b, long c, long d) {
        // Overflow wraps without an exception. For example, Long.MAX_VALUE * 2 + 0 + 0 gives -2.
        return (a * b) + c + d;
    }
}
