/*
 * Holds a short array, copying it with Bouncy Castle's Arrays.clone on construction and again on
 * each copyShortValues call. It passes true to DhKeyBase.
 */
package app.crypto.values;

import app.crypto.dh.DhKeyBase;
import org.bouncycastle.util.Arrays;

public class ShortArrayHolder extends DhKeyBase {
    public final short[] shortValues;

    public ShortArrayHolder(short[] sArr) {
        super(true);
        this.shortValues = Arrays.clone(sArr);
    }

    public short[] copyShortValues() {
        return Arrays.clone(this.shortValues);
    }
}
