/*
 * Protected base that fixes validated to false; DhDefaultKey extends it unchanged.
 */
package app.crypto.dh;

public class DhNullKey extends DhKeyBase {
    protected DhNullKey() {
        super(false);
    }
}
