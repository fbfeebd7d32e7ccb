/*
 * Diffie-Hellman domain parameters made of a prime modulus, a subgroup order and a generator,
 * compared by value so keys can check that they share a group.
 */
package app.crypto.dh;

import java.math.BigInteger;

import org.bouncycastle.crypto.CipherParameters;

public class DhParameters implements CipherParameters {
    public BigInteger generator;
    public BigInteger prime;
    public BigInteger subgroupOrder;

    public DhParameters(BigInteger prime, BigInteger subgroupOrder, BigInteger generator) {
        this.generator = generator;
        this.prime = prime;
        this.subgroupOrder = subgroupOrder;
    }

    public boolean equals(Object obj) {
        if (obj instanceof DhParameters) {
            DhParameters dhParameters = (DhParameters) obj;
            // Equal only when prime, subgroup order and generator all match by BigInteger value;
            // any other object type gives false.
            if (dhParameters.prime.equals(this.prime) && dhParameters.subgroupOrder.equals(this.subgroupOrder) && dhParameters.generator.equals(this.generator)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // XORs the three field hashes, so equal parameters always give equal hashes.
        return this.prime.hashCode() ^ this.subgroupOrder.hashCode() ^ this.generator.hashCode();
    }
}
