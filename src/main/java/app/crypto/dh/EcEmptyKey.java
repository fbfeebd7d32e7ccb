/*
 * Curve key with null curve parameters and validated false.
 */
package app.crypto.dh;

public class EcEmptyKey extends KeyWithCurve {
    protected EcEmptyKey() {
        super(false, null);
    }
}
