/*
 * Group key whose public value y is checked against its DhParameters when those are given, and
 * which is always stored unvalidated.
 */
package app.crypto.dh;

import java.math.BigInteger;

public class DhParamsKey extends DhGroupKey {
    public static final BigInteger ONE = BigInteger.valueOf(1);
    public static final BigInteger TWO = BigInteger.valueOf(2);
    public BigInteger y;

    public DhParamsKey(BigInteger y, DhParameters dhParameters) {
        super(false, dhParameters);
        // With parameters, y must lie in [2, p-2] and satisfy y^q mod p = 1; for example, p=23 and
        // q=11 accept y=4, since 4^11 mod 23 = 1. Null parameters skip every check.
        if (dhParameters != null && (TWO.compareTo(y) > 0 || dhParameters.prime.subtract(TWO).compareTo(y) < 0 || !ONE.equals(y.modPow(dhParameters.subgroupOrder, dhParameters.prime)))) {
            throw new IllegalArgumentException("y value does not appear to be in correct group");
        }
        this.y = y;
    }
}
