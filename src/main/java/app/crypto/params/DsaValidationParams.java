/*
 * Holds a seed and a counter, taken either from a sequence of exactly two elements or from a byte
 * array and an int. The c override writes them back as seed, then counter.
 */
package app.crypto.params;

import app.gate2.CacheFileHelper;
import org.bouncycastle.asn1.m0_2;
import org.bouncycastle.asn1.z_2;

public
class DsaValidationParams
  extends org.bouncycastle.asn1.g_2
{
    public z_2 seed;
    public org.bouncycastle.asn1.f_2 pgenCounter;

    public DsaValidationParams(asn.EncodedSequence seq) {
        // Any size other than two throws, so both elementAt calls below have an element to read.
        if (seq.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        this.seed = z_2.p(seq.elementAt(0));
        this.pgenCounter = org.bouncycastle.asn1.f_2.n(seq.elementAt(1));
    }

    /**
     * Basic constructor.
     *
     * @param seed the seed used to generate the parameters.
     * @param pgenCounter the counter used when generating the parameters.
     */
    public DsaValidationParams(byte[] seed, int pgenCounter) {
        // Only the seed needs a null check, since pgenCounter is a primitive int.
        if (seed == null) {
            throw new IllegalArgumentException("'seed' cannot be null");
        }

        this.seed = new z_2(seed);
        this.pgenCounter = new org.bouncycastle.asn1.f_2(pgenCounter);
    }
    
    @Override
    public
    org.bouncycastle.asn1.j_2 c()
    {
        CacheFileHelper jopt = new CacheFileHelper(5, null);
        jopt.add(this.seed);
        jopt.add(this.pgenCounter);

        return new m0_2(jopt);
    }

}
