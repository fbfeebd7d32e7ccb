package app.crypto.dh;

import crypto.Key;

/**
 * Root of these key classes; holds only the validated flag given at construction.
 */
public class DhKeyBase implements Key {
    public boolean validated;

    public DhKeyBase(boolean validated) {
        this.validated = validated;
    }
}
