/*
 * Holds a seed and a counter parsed from a sequence of exactly two elements, seed first. The c
 * override writes them back in that same order.
 */
package app.crypto.params;

import app.gate2.CacheFileHelper;
import org.bouncycastle.asn1.m0_2;
import org.bouncycastle.asn1.z_2;

public
class DhValidationParams
  extends org.bouncycastle.asn1.g_2
{
    public z_2 seed;
    public org.bouncycastle.asn1.f_2 pgenCounter;

    public DhValidationParams(asn.EncodedSequence seq) {
        // Any other size throws before either element is read.
        if (seq.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        seed = z_2.p(seq.elementAt(0));
        pgenCounter = org.bouncycastle.asn1.f_2.n(seq.elementAt(1));
    }
    
    @Override
    public
    org.bouncycastle.asn1.j_2 c()
    {
        CacheFileHelper
          v = new CacheFileHelper(5, null);

        v.add(seed);
        v.add(pgenCounter);
        
        return new m0_2(v);
    }

}
