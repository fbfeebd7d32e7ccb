package crypto.oid;

import org.bouncycastle.asn1.h_2;

public interface OidConstants {

    /**
     * 固定OID： 1.2.250.1.223.101.256.1
     */
    h_2 OID = new h_2("1.2.250.1.223.101.256.1");
}
