/*
 * Root cipher-parameter type for these key classes, holding a validated flag.
 */
package app.crypto.dh;

import org.bouncycastle.crypto.CipherParameters;

public class DhKeyBase implements CipherParameters {
    public boolean validated;

    public DhKeyBase(boolean validated) {
        this.validated = validated;
    }
}
