package app.text;

/**
 * Joins the parts of a log message.
 */
public final class LogMessageFormatter {
    private LogMessageFormatter() {
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
