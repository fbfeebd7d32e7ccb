package cloud.welsalia.sdk.oauth.base64;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Both methods write into a caller-supplied stream instead of returning a buffer. The caller sizes
 * and owns that stream.
 */
public interface Encoder {
    /**
     * Encode the input data as base 64, writing it to the output stream.
     *
     * @return the number of bytes produced.
     */
    int encode(
            byte[]      data,
            int         off,
            int         length,
            OutputStream        out)
            throws IOException;

    /**
     * decode the base 64 encoded input data.
     *
     * @return the number of bytes produced.
     */
    int decode(
            String        data,
            OutputStream   out)
            throws IOException;
}
