package app.crypto.values;

import app.crypto.dh.DhKeyBase;
import arrays.ByteCipher;

/**
 * Holds byte values; passes false to DhKeyBase, unlike the short variant.
 */
public class ByteArrayHolder extends DhKeyBase {
    public final byte[] byteValues;

    public ByteArrayHolder(byte[] bArr) {
        super(false);
        this.byteValues = ByteCipher.copyBytes(bArr);
    }

    public byte[] copyByteValues() {
        return ByteCipher.copyBytes(this.byteValues);
    }
}
