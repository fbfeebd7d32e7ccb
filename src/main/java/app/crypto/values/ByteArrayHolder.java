/*
 * Holds a byte array, copying it with Bouncy Castle's Arrays.clone on construction and again on
 * each copyByteValues call. It passes false to DhKeyBase.
 */
package app.crypto.values;

import app.crypto.dh.DhKeyBase;
import org.bouncycastle.util.Arrays;

public class ByteArrayHolder extends DhKeyBase {
    public final byte[] byteValues;

    public ByteArrayHolder(byte[] bArr) {
        super(false);
        this.byteValues = Arrays.clone(bArr);
    }

    public byte[] copyByteValues() {
        return Arrays.clone(this.byteValues);
    }
}
