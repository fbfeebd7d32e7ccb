// Stand-in for the download engine's SDK (com.wellenix.downloadlib), which no registry serves: its
// log, which goes to the Logger that the app installs, else to android.util.Log.
package com.wellenix.downloadlib.android;

import android.util.Log;

public final class XLLog {
    /** Where the engine's log lines go. */
    public interface Logger {
        void d(String tag, String message);

        void i(String tag, String message);

        void w(String tag, String message);

        void e(String tag, String message);

        void printStackTrace(Throwable throwable);
    }

    private static volatile Logger logger;

    private XLLog() {
    }

    /** logDir is where the engine would keep its log files; a non-null logger replaces the current one. */
    public static void init(String logDir, Logger logger) {
        if (logger != null) {
            XLLog.logger = logger;
        }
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
