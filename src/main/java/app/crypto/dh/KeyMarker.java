/*
 * CipherParameters implementation with no members or state of its own.
 */
package app.crypto.dh;

import org.bouncycastle.crypto.CipherParameters;

public class KeyMarker implements CipherParameters {
}
