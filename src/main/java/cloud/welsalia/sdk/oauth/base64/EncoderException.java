/*
 * Unchecked exception for Base64 encode failures. The superclass gets only the message, so
 * getCause is overridden to return the cause kept in the public field.
 */
package cloud.welsalia.sdk.oauth.base64;

public class EncoderException extends IllegalStateException {

        public Throwable cause;

        public EncoderException(String message, Throwable cause) {
            super(message);
            this.cause = cause;
        }

        @Override
        public Throwable getCause() {
            return cause;
        }
}
