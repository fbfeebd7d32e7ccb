/*
 * Works like DhDomainParams but keeps every field final. It reads prime, subgroup order and
 * generator from a sequence of three to five elements, then an optional subgroup factor and
 * optional DsaValidationParams. The getters return the stored values as BigInteger, and
 * getSubgroupFactor returns null when no factor was read.
 */
package app.crypto.params;

import java.math.BigInteger;
import java.util.Enumeration;

import app.gate2.CacheFileHelper;
import org.bouncycastle.asn1.m0_2;

public
class DsaDomainParams
  extends org.bouncycastle.asn1.g_2
{
    public final org.bouncycastle.asn1.f_2 prime, subgroupOrder, generator, subgroupFactor;
    public final DsaValidationParams validationParams;

    public DsaDomainParams(asn.EncodedSequence seq)
    {
        // Sizes outside three to five are rejected before any element is read.
        if (seq.size() < 3 || seq.size() > 5) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        Enumeration e = seq.elements();

        this.prime = org.bouncycastle.asn1.f_2.n(e.nextElement());
        this.subgroupOrder = org.bouncycastle.asn1.f_2.n(e.nextElement());
        this.generator = org.bouncycastle.asn1.f_2.n(e.nextElement());

        // Optional subgroup factor, then optional validation parameters.
        asn.QueuedItem optional = e.hasMoreElements() ? (asn.QueuedItem)e.nextElement() : null;

        // An f_2 after the generator becomes the subgroup factor. Otherwise subgroupFactor is set
        // to null explicitly, because a final field needs a value on every path.
        if (optional != null && optional instanceof org.bouncycastle.asn1.f_2)
        {
            this.subgroupFactor = org.bouncycastle.asn1.f_2.n(optional);
            optional = e.hasMoreElements() ? (asn.QueuedItem)e.nextElement() : null;
        }
        else
        {
            this.subgroupFactor = null;
        }

        // A local variable collects the result, so the final field is assigned exactly once after
        // every branch.
        DsaValidationParams dsaValidationParams = null;
        
        if (optional != null)
        {
            org.bouncycastle.asn1.j_2 primitive = optional.c();
            // An existing DsaValidationParams is kept as it is. Any other non-null value is
            // rebuilt through a sequence, which must hold exactly two elements.
            if ((Object) primitive instanceof DsaValidationParams)
            {
                dsaValidationParams = (DsaValidationParams) (Object) primitive;
            }
            else if (primitive != null)
            {
                dsaValidationParams = new DsaValidationParams(asn.EncodedSequence.getInstance(primitive));
            }
        }
        
        this.validationParams = dsaValidationParams;
    }

    public static
    DsaDomainParams getInstance(Object obj)
    {
        // Null yields null. Unlike the Dh version, any other non-null value goes to
        // EncodedSequence.getInstance instead of being rejected here.
        if (obj instanceof DsaDomainParams)
            return (DsaDomainParams)obj;

        if (obj != null)
            return new DsaDomainParams(asn.EncodedSequence.getInstance(obj));

        return null;
    }

    @Override
    public
    org.bouncycastle.asn1.j_2 c()
    {
        CacheFileHelper
          jopt = new CacheFileHelper(5, null);

        // The append order mirrors what the constructor reads: the required three first, then the
        // factor, then the validation parameters.
        jopt.add(prime);
        jopt.add(subgroupOrder);
        jopt.add(generator);
        if (subgroupFactor != null) {
            jopt.add(subgroupFactor);
        }
        if (validationParams != null) {
            jopt.add(validationParams);
        }

        return new m0_2(jopt);
    }

    /**
     * Return the subgroup order (q).
     *
     * @return subgroup order.
     */
    public BigInteger getSubgroupOrder()
    {
        return subgroupOrder.o();
    }

    /**
     * Return the subgroup factor (j), if present.
     *
     * @return subgroup factor, null if not present.
     */
    public BigInteger getSubgroupFactor()
    {
        return subgroupFactor == null ? null : subgroupFactor.o();
    }

    /**
     * Return the prime (p).
     *
     * @return the prime of interest.
     */
    public BigInteger getPrime()
    {
        return prime.o();
    }

    /**
     * Return the generator (g) of the subgroup of order q.
     *
     * @return generator of interest.
     */
    public BigInteger getGenerator()
    {
        return generator.o();
    }

}
