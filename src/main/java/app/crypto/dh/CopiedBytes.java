/*
 * Holds a private copy of the given bytes as cipher parameters, so later edits to the source array
 * never reach it.
 */
package app.crypto.dh;

import org.bouncycastle.crypto.CipherParameters;

public class CopiedBytes implements CipherParameters {
    public byte[] bytes;

    public CopiedBytes(byte[] source) {
        int length = source.length;
        byte[] copy = new byte[length];
        this.bytes = copy;
        System.arraycopy(source, 0, copy, 0, length);
    }
}
