/*
 * Converts between hex text and raw bytes using one shared Bouncy Castle HexEncoder, which writes
 * into an in-memory stream whose bytes are returned. Any exception from the encoder is rethrown as
 * the SDK's DecoderException or EncoderException. The message comes from
 * ErrorMessages.appendErrorMessage, given a fixed prefix and the cause, and the cause is attached.
 */
package codec.hex;


import app.billing.ErrorMessages;

import java.io.ByteArrayOutputStream;

import cloud.welsalia.sdk.oauth.base64.DecoderException;
import org.bouncycastle.util.encoders.Encoder;
import cloud.welsalia.sdk.oauth.base64.EncoderException;
import org.bouncycastle.util.encoders.HexEncoder;

public class HexUtil {

    public static final Encoder hexEncoder = new HexEncoder();

    /**
     * Each pair of hex digits becomes one output byte, so "0aff" yields two bytes.
     */
    public static byte[] decodeHex(String data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            ((HexEncoder) hexEncoder).decode(data, out);
        } catch (Exception e) {
            throw new DecoderException(
                    ErrorMessages.appendErrorMessage(
                            e,
                            new StringBuilder("exception decoding Hex string: ")
                    ),
                    e
            );
        }

        return out.toByteArray();
    }

    /**
     * Encodes the whole array. A null array fails on data.length with a NullPointerException
     * before the encoder is reached.
     */
    public static byte[] encodeHex(byte[] data) {
        return encodeHex(data, 0, data.length);
    }

    /**
     * The encoder writes two ASCII hex characters for each input byte, so off 0 and length 3
     * produce 6 output bytes.
     */
    public static byte[] encodeHex(byte[] data, int off, int length) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            ((HexEncoder) hexEncoder).encode(data, off, length, out);
        } catch (Exception e) {
            throw new EncoderException(
                    ErrorMessages.appendErrorMessage(
                            e,
                            new StringBuilder("exception encoding Hex string: ")
                    ),
                    e
            );
        }

        return out.toByteArray();
    }
}
