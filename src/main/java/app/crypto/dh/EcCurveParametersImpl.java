package app.crypto.dh;

import app.ec.EcCurve;
import app.ec.EcPoint;

import java.math.BigInteger;

public class EcCurveParametersImpl extends EcCurveParameters {
    /**
     * asn1Params is accepted but not kept; only the remaining values reach the superclass.
     */
    public EcCurveParametersImpl(org.bouncycastle.asn1.h_2 asn1Params, EcCurve ecCurve, EcPoint ecPoint, BigInteger order, BigInteger cofactor, byte[] seed) {
        super(ecCurve, ecPoint, order, cofactor, seed);
    }
}
