/*
 * Curve parameters subtype whose constructor forwards the curve, base point, order, cofactor and
 * seed to EcCurveParameters.
 */
package app.crypto.dh;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

public class EcCurveParametersImpl extends EcCurveParameters {
    public EcCurveParametersImpl(org.bouncycastle.asn1.ASN1ObjectIdentifier asn1Params, ECCurve ecCurve, ECPoint ecPoint, BigInteger order, BigInteger cofactor, byte[] seed) {
        super(ecCurve, ecPoint, order, cofactor, seed);
    }
}
