package com.wellenix.downloadlib.android;

import android.util.Log;

/**
 * Stand-in for the download engine's log: the engine wrote its own log into the folder given to
 * init; the stand-in keeps the folder, and sends the lines of the app's download code to the
 * Logger given as init's config, else to android.util.Log.
 */
public class XLLog {
    /** Where the log lines go. */
    public interface Logger {
        void d(String tag, String message);

        void i(String tag, String message);

        void w(String tag, String message);

        void e(String tag, String message);

        void printStackTrace(Throwable throwable);
    }

    private static String logDir;
    private static volatile Logger logger;

    public static void init(String logDir, Object config) {
        XLLog.logDir = logDir;
        if (config instanceof Logger) {
            logger = (Logger) config;
        }
    }

    public static String getLogDir() {
        return logDir;
    }

    public static void d(String tag, String message) {
        Logger l = logger;
        if (l != null) {
            l.d(tag, message);
        } else {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message) {
        Logger l = logger;
        if (l != null) {
            l.w(tag, message);
        } else {
            Log.w(tag, message);
        }
    }

    public static void printStackTrace(Throwable throwable) {
        Logger l = logger;
        if (l != null) {
            l.printStackTrace(throwable);
        } else {
            Log.w("XLLog", throwable);
        }
    }
}
