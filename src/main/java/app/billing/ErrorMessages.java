package app.billing;

/**
 * Utility class for generating and formatting error messages.
 */
public final class ErrorMessages {

    /**
     * Generates a complete error message by appending the exception message to the provided prefix.
     * @param ex The {@link Exception} that occurred.
     * @param errorMsg The {@link StringBuilder} containing the initial error message prefix.
     * @return A {@link String} containing the full error message.
     */
    public static String appendErrorMessage(Exception ex , StringBuilder errorMsg) {
        // This mutates the caller's builder. If the exception has no message, the text "null" is
        // appended.
        errorMsg.append(ex.getMessage());
        return errorMsg.toString();
    }
}
