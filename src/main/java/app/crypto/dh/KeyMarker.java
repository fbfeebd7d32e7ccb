package app.crypto.dh;

import crypto.Key;

/**
 * Key with no state; instances differ only by identity.
 */
public class KeyMarker implements Key {
}
