/*
 * Protected no-argument base that fixes validated to false.
 */
package app.crypto.dh;

public class DhEmptyParams extends DhKeyBase {
    protected DhEmptyParams() {
        super(false);
    }
}
