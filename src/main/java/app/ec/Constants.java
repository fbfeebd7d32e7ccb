/*
 * Holds shared BigInteger constants zero through four; the initialized field runs initialize
 * during the interface's static initialization, and it returns true.
 */
package app.ec;

import java.math.BigInteger;

public interface Constants {
    static final BigInteger ZERO = BigInteger.valueOf(0);
    static final BigInteger ONE = BigInteger.valueOf(1);
    static final BigInteger TWO = BigInteger.valueOf(2);
    static final BigInteger THREE = BigInteger.valueOf(3);
    static final BigInteger FOUR = BigInteger.valueOf(4);
    static final boolean initialized = initialize();

    static boolean initialize() {
        BigInteger.valueOf(8);
        return true;
    }
}
