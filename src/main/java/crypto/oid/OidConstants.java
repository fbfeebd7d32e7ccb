/*
 * Holds one fixed ASN.1 object identifier as a shared Bouncy Castle constant.
 */
package crypto.oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface OidConstants {

    /**
     * 固定OID： 1.2.250.1.223.101.256.1
     */
    ASN1ObjectIdentifier OID = new ASN1ObjectIdentifier("1.2.250.1.223.101.256.1");
}
