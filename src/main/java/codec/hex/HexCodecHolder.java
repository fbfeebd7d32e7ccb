/*
 * Keeps one shared Bouncy Castle hex encoder that callers can reuse.
 */
package codec.hex;

import org.bouncycastle.util.encoders.Encoder;
import org.bouncycastle.util.encoders.HexEncoder;

public class HexCodecHolder {

    public static final Encoder hexEncoder = new HexEncoder();
}
