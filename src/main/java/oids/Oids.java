package oids;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * The OIW identifier of DSA with SHA-1 (1.3.14.3.2.27), the older name of the DSA signature.
 */
public interface Oids {
    ASN1ObjectIdentifier dsaOid = new ASN1ObjectIdentifier("1.3.14.3.2.27");
}
