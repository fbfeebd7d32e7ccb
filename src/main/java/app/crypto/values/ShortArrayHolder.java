package app.crypto.values;

import app.crypto.dh.DhKeyBase;
import arrays.ByteCipher;

/**
 * Holds short values; passes true to DhKeyBase, unlike the byte variant.
 */
public class ShortArrayHolder extends DhKeyBase {
    public final short[] shortValues;

    public ShortArrayHolder(short[] sArr) {
        super(true);
        this.shortValues = ByteCipher.copyShorts(sArr);
    }

    public short[] copyShortValues() {
        return ByteCipher.copyShorts(this.shortValues);
    }
}
