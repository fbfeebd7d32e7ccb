/*
 * Helpers for DSA keys. One copies a DSAParams' p, q and g into DhParameters; the other hashes a
 * key value together with those domain parameters into a colon-separated hex fingerprint.
 */
package crypto;

import app.crypto.dh.DhParameters;
import dsa.DsaOids;
import org.bouncycastle.util.Arrays;
import util.HexChars;
import oids.Oids;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import digest.DigestEngine;

import java.math.BigInteger;
import java.security.interfaces.DSAParams;

public class DsaKeyFingerprint {

    // Reads the identifier constants so their holder classes get initialized.
    static {
        ASN1ObjectIdentifier keyAlgorithm = DsaOids.keyAlgorithm;
        ASN1ObjectIdentifier dsaOid = Oids.dsaOid;
        ASN1ObjectIdentifier signatureAlgorithm = DsaOids.signatureAlgorithm;
    }

    public static DhParameters createParams(DSAParams params) {
        DhParameters paramsSpec;
        // A null input yields null instead of throwing.
        if(params != null) {
            paramsSpec = new DhParameters(params.getP(), params.getQ(), params.getG());
        }
        else {
            paramsSpec = null;
        }

        return paramsSpec;
    }

    public static String fingerprint(BigInteger value, DSAParams params) {
        // Hashes the two's-complement bytes of value, p, q and g, concatenated in that order, so
        // the fingerprint covers both the key and its parameters.
        byte[] vBuf = Arrays.concatenate(value.toByteArray(), params.getP().toByteArray(), params.getQ().toByteArray(), params.getG().toByteArray());

        // The engine is built with 160, and the output buffer is sized from its digestLength
        // rather than from a fixed count.
        DigestEngine sha1Hash = new DigestEngine(160);
        sha1Hash.update(vBuf, 0, vBuf.length);
        byte[] digest = new byte[sha1Hash.digestLength];
        sha1Hash.doFinal(digest, 0);
        StringBuffer buf = new StringBuffer();
        for(int i = 0; i != digest.length; ++i) {
            if(i > 0) {
                buf.append(":");
            }

            // Each byte becomes two hex digits, high nibble first, and the mask after the shift
            // drops sign-extended bits; e.g. byte 0xAB gives A then B.
            buf.append(HexChars.digits[digest[i] >>> 4 & 0xF]);
            buf.append(HexChars.digits[digest[i] & 0xF]);
        }

        return buf.toString();
    }
}
