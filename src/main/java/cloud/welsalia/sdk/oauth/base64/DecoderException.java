/*
 * Unchecked exception for Base64 decode failures. The superclass receives only the message, so
 * getCause is overridden to return the stored cause.
 */
package cloud.welsalia.sdk.oauth.base64;

public class DecoderException extends IllegalStateException {

    public Throwable cause;

    public DecoderException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }
}
