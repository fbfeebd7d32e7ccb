package app.crypto.dh;

import app.ec.EcPoint;

public class EcPublicKey extends KeyWithCurve {
    public final EcPoint point;

    public EcPublicKey(EcPoint ecPoint, EcCurveParameters ecCurveParameters) {
        super(false, ecCurveParameters);
        // Stores the point normalized against the curve, so ecCurveParameters must be non-null.
        this.point = EcCurveParameters.normalizePoint(ecCurveParameters.curve, ecPoint);
    }
}
