package logging;

import app.util.AppLogger;

/**
 * Logs a caught exception with what was being done when it was thrown.
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void logError(Throwable throwable, String message) {
        AppLogger.logError(message, throwable);
    }
}
