/*
 * Offers elliptic curve helpers: a combined multiplication k*P + l*Q from signed digit expansions,
 * and two tests on a curve's field. The multiplication walks both digit arrays from the most
 * significant end. It counts runs of zero digits and applies them as one timesPow2 before the next
 * nonzero step.
 */
package app.ec;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.field.FiniteField;
import org.bouncycastle.math.field.PolynomialExtensionField;

public class PointMath {
    /*
     * Computes k*P + l*Q from the signed digit expansions k and l,
     * using precomputed tables of P and Q and of their negations.
     */
    public static ECPoint multiplyAndAdd(ECPoint[] P,
                                            ECPoint[] negP,
                                            byte[] k,
                                            ECPoint[] Q,
                                            ECPoint[] negQ,
                                            byte[] l) {
        // The shorter expansion acts as if padded with zero digits at its high end.
        int m = Math.max(k.length, l.length);
        ECPoint infinity = P[0].getCurve().getInfinity();

        int zeroes = 0;
        ECPoint R = infinity;
        for (int i = m - 1; i >= 0; --i) {
            byte ki = i < k.length ? k[i] : 0, li = i < l.length ? l[i] : 0;
            int kl = ki | li;
            if (kl == 0) {
                ++zeroes;
                continue;
            }

            ECPoint T = infinity;
            if (ki != 0) {
                // A digit d selects table slot d >>> 1 of its magnitude, e.g. 5 takes P[2] and -3
                // takes negP[1].
                T = T.add((ki < 0) ? negP[Math.abs(ki) >>> 1] : P[ki >>> 1]);
            }
            if (li != 0) {
                T = T.add((li < 0) ? negQ[Math.abs(li) >>> 1] : Q[li >>> 1]);
            }
            if (zeroes > 0) {
                R = R.timesPow2(zeroes);
                zeroes = 0;
            }
            // twicePlus doubles the accumulator and adds T, shifting earlier digits up one place
            // before adding the current one.
            R = R.twicePlus(T);
        }
        // Trailing zero digits still need their doublings applied.
        return zeroes > 0 ? R.timesPow2(zeroes) : R;
    }


    public static boolean isSpecialCase(ECCurve a) {
        FiniteField curve = a.getField();
        // True for binary extension fields: dimension above one, characteristic two and a
        // polynomial representation.
        return curve.getDimension() > 1 && curve.getCharacteristic().equals(Constants.TWO) && curve instanceof PolynomialExtensionField;
    }

    public static boolean hasDegreeOne(ECCurve a) {
        FiniteField curve = a.getField();
        return curve.getDimension() == 1;
    }
}
