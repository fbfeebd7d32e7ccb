/*
 * Diffie-Hellman public key tied to domain parameters. The constructor rejects a null y and values
 * outside [2, p-2]. When a subgroup order is known, it also rejects values outside that subgroup.
 */
package app.crypto.dh;

import java.math.BigInteger;
import java.util.Objects;

public class DhPublicKey extends DhDomainKey {
    public static final BigInteger ONE = BigInteger.valueOf(1);
    public static final BigInteger TWO = BigInteger.valueOf(2);
    public BigInteger y;

    public DhPublicKey(BigInteger y, DhParameters dhDomainParameters) {
        super(false, dhDomainParameters);
        Objects.requireNonNull(y, "y value cannot be null");
        // With p=23 the accepted range is 2..21, so y=1 or y=22 throws; null parameters throw when
        // prime is read.
        if (y.compareTo(TWO) < 0 || y.compareTo(dhDomainParameters.prime.subtract(TWO)) > 0) {
            throw new IllegalArgumentException("invalid DH public key");
        }
        BigInteger subgroupOrder = dhDomainParameters.subgroupOrder;
        // Skipped when no subgroup order is set; otherwise y^q mod p must be exactly 1.
        if (subgroupOrder != null && !ONE.equals(y.modPow(subgroupOrder, dhDomainParameters.prime))) {
            throw new IllegalArgumentException("Y value does not appear to be in correct group");
        }
        this.y = y;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires an equal y first, then the domain match from DhDomainKey.
        return (obj instanceof DhPublicKey) && ((DhPublicKey) obj).y.equals(this.y) && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return this.y.hashCode() ^ super.hashCode();
    }
}
