/*
 * Elliptic-curve public key whose point is normalized against the given curve's parameters at
 * construction; null parameters throw there.
 */
package app.crypto.dh;

import org.bouncycastle.math.ec.ECPoint;

public class EcPublicKey extends KeyWithCurve {
    public final ECPoint point;

    public EcPublicKey(ECPoint ecPoint, EcCurveParameters ecCurveParameters) {
        super(false, ecCurveParameters);
        this.point = EcCurveParameters.normalizePoint(ecCurveParameters.curve, ecPoint);
    }
}
