package app.crypto.dh;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

/**
 * Domain of an elliptic-curve key: the curve, its base point g, the order n of g, the cofactor h
 * and the seed the curve was made from (null when there is none). The base point is kept
 * normalized.
 */
public class EcCurveParameters {
    public final ECCurve curve;
    public final ECPoint g;
    public final BigInteger n;
    public final BigInteger h;
    public final byte[] seed;

    public EcCurveParameters(ECCurve curve, ECPoint g, BigInteger n, BigInteger h, byte[] seed) {
        this.curve = curve;
        this.g = normalizePoint(curve, g);
        this.n = n;
        this.h = h;
        this.seed = seed == null ? null : seed.clone();
    }

    /**
     * point moved onto curve and put in normal (affine) form. A null point, the point at infinity
     * or a point off the curve is refused.
     */
    public static ECPoint normalizePoint(ECCurve curve, ECPoint point) {
        if (point == null) {
            throw new NullPointerException("point is null");
        }
        ECPoint normalized = curve.importPoint(point).normalize();
        if (normalized.isInfinity()) {
            throw new IllegalArgumentException("point at infinity");
        }
        if (!normalized.isValid()) {
            throw new IllegalArgumentException("point not on curve");
        }
        return normalized;
    }
}
