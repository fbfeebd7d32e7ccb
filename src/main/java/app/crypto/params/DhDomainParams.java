/*
 * Reads a parameter sequence of three to five elements: prime, subgroup order and generator in
 * fixed order, then an optional subgroup factor and optional validation parameters. getInstance
 * returns null or an existing instance as it is, and builds a new one from a sequence. The c
 * override appends the same fields in the same order, leaving out the absent optional ones.
 */
package app.crypto.params;

import java.util.Enumeration;

import app.gate2.CacheFileHelper;
import org.bouncycastle.asn1.m0_2;

public
class DhDomainParams
  extends org.bouncycastle.asn1.g_2
{
    public org.bouncycastle.asn1.f_2 prime;
    public org.bouncycastle.asn1.f_2 subgroupOrder;
    public org.bouncycastle.asn1.f_2 generator;
    public org.bouncycastle.asn1.f_2 subgroupFactor;
    public DhValidationParams validationParams;

    public
    DhDomainParams(asn.EncodedSequence seq)
    {
        // Sizes outside three to five are rejected before any element is read.
        if (seq.size() < 3 || seq.size() > 5) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        Enumeration e = seq.elements();

        prime = org.bouncycastle.asn1.f_2.n(e.nextElement());
        subgroupOrder = org.bouncycastle.asn1.f_2.n(e.nextElement());
        generator = org.bouncycastle.asn1.f_2.n(e.nextElement());

        // Optional subgroup factor, then optional validation parameters.
        asn.QueuedItem optional = (asn.QueuedItem)(e.hasMoreElements() ? e.nextElement() : null);

        // The element after the generator counts as the subgroup factor only when it is an f_2.
        // Otherwise it falls through to the validation check below.
        if (optional != null && optional instanceof org.bouncycastle.asn1.f_2)
        {
            subgroupFactor = org.bouncycastle.asn1.f_2.n(optional);
            optional = (asn.QueuedItem)(e.hasMoreElements() ? e.nextElement() : null);
        }

        if (optional != null)
        {
            org.bouncycastle.asn1.j_2 primitive = optional.c();
            // An existing DhValidationParams is kept as it is. Any other non-null value is rebuilt
            // through a sequence, which must hold exactly two elements.
            if ((Object) primitive instanceof DhValidationParams)
            {
                validationParams = (DhValidationParams) (Object) primitive;
            }
            else if (primitive != null)
            {
                validationParams = new DhValidationParams(asn.EncodedSequence.getInstance(primitive));
            }
        }
    }

    public static
    DhDomainParams getInstance(Object obj)
    {
        if (obj == null || obj instanceof DhDomainParams)
            return (DhDomainParams)obj;

        if (obj instanceof asn.EncodedSequence)
            return new DhDomainParams((asn.EncodedSequence) obj);

        // Anything that is neither null, a DhDomainParams nor a sequence is rejected, with its
        // class name in the message.
        throw new IllegalArgumentException("Invalid DHDomainParameters: " + obj.getClass().getName());
    }

    @Override
    public
    org.bouncycastle.asn1.j_2 c()
    {
        CacheFileHelper
          v = new CacheFileHelper(5, null);
        v.add(prime);
        v.add(subgroupOrder);
        v.add(generator);
        if (subgroupFactor != null) {
            v.add(subgroupFactor);
        }
        if (validationParams != null) {
            v.add(validationParams);
        }

        return new m0_2(v);
    }
}
