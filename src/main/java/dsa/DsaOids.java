package dsa;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

/**
 * The X9.57 identifiers of DSA: the key algorithm and the signature with SHA-1.
 */
public interface DsaOids {
    ASN1ObjectIdentifier keyAlgorithm = X9ObjectIdentifiers.id_dsa;
    ASN1ObjectIdentifier signatureAlgorithm = X9ObjectIdentifiers.id_dsa_with_sha1;
}
