/*
 * Key base pairing the validated flag with elliptic-curve parameters, which EcEmptyKey leaves
 * null.
 */
package app.crypto.dh;

public class KeyWithCurve extends DhKeyBase {
    public EcCurveParameters curve;

    public KeyWithCurve(boolean validated, EcCurveParameters ecCurveParameters) {
        super(validated);
        this.curve = ecCurveParameters;
    }
}
