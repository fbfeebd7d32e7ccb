/*
 * Domain-bound key holding a BigInteger value and marked validated at construction, without
 * checking the value.
 */
package app.crypto.dh;

import java.math.BigInteger;

public class DhValueKey extends DhDomainKey {
    public BigInteger value;

    public DhValueKey(BigInteger value, DhParameters dhDomainParameters) {
        super(true, dhDomainParameters);
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal value first, then the DhDomainKey domain comparison; the hash likewise XORs both
        // parts.
        return (obj instanceof DhValueKey) && ((DhValueKey) obj).value.equals(this.value) && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return this.value.hashCode() ^ super.hashCode();
    }
}
