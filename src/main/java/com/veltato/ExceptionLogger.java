package com.veltato;

/**
 * Logs a caught exception as an error: the message that the caller began, then the exception.
 */
public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    public static void log(Throwable throwable, StringBuilder message, String tag) {
        Log.e(tag, message.append(throwable).toString());
    }
}
