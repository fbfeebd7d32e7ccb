package app.util;

import android.util.Log;

/**
 * The app's log. Every level goes to android.util.Log under the caller's tag. The static methods
 * and the shared Logger (reached as INSTANCE, instance, logger, target, logTarget, DEFAULT, sys,
 * Companion or getTarget()) write the same lines; the several names of one level (d, log, debug,
 * print) write the same debug line.
 */
public final class AppLogger {

    /** A destination for log lines; "a" is the verbose level. */
    public interface LogSink {
        void a(String tag, String msg);

        void d(String tag, String msg);

        void e(String tag, String msg, Throwable throwable);

        void i(String tag, String msg);

        void w(String tag, String msg);
    }

    /** Base of the download library's loggers. */
    public abstract static class AbstractLogger {
        public abstract void debug(String tag, String msg);

        public abstract void error(String tag, String msg);

        public abstract void errorWithThrowable(String method, String info, Throwable throwable);

        public abstract void info(String tag, String msg);

        public abstract void warn(String tag, String msg);
    }

    /** The shared logger: writes to android.util.Log. */
    public static final class Logger implements LogSink {
        @Override
        public void a(String tag, String msg) {
            Log.v(tag, String.valueOf(msg));
        }

        @Override
        public void d(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        @Override
        public void e(String tag, String msg, Throwable throwable) {
            Log.e(tag, String.valueOf(msg), throwable);
        }

        public void e(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, String.valueOf(msg));
        }

        public void log(String tag, String msg) {
            d(tag, msg);
        }

        public void debug(String tag, String msg) {
            d(tag, msg);
        }

        public void info(String tag, String msg) {
            i(tag, msg);
        }

        public void warn(String tag, String msg) {
            w(tag, msg);
        }

        public void error(String tag, String msg) {
            e(tag, msg);
        }
    }

    /** Static shortcuts of the download library's levels. */
    public static final class LogTarget {
        private LogTarget() {
        }

        public static void debug(String tag, String msg) {
            INSTANCE.d(tag, msg);
        }

        public static void info(String tag, String msg) {
            INSTANCE.i(tag, msg);
        }

        public static void warn(String tag, String msg) {
            INSTANCE.w(tag, msg);
        }
    }

    public static final Logger INSTANCE = new Logger();
    public static final Logger instance = INSTANCE;
    public static final Logger logger = INSTANCE;
    public static final Logger target = INSTANCE;
    public static final Logger logTarget = INSTANCE;
    public static final Logger DEFAULT = INSTANCE;
    public static final Logger sys = INSTANCE;
    public static final Logger Companion = INSTANCE;

    private AppLogger() {
    }

    public static Logger getTarget() {
        return INSTANCE;
    }

    public static void d(String tag, String msg) {
        INSTANCE.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        INSTANCE.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        INSTANCE.d(tag, msg);
    }

    public static void print(String tag, String msg) {
        INSTANCE.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        INSTANCE.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        INSTANCE.w(tag, msg);
    }

    public static void warn(String tag, String msg) {
        INSTANCE.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        INSTANCE.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        INSTANCE.e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        INSTANCE.e(tag, msg);
    }

    public static void error(String tag, Throwable throwable) {
        INSTANCE.e(tag, String.valueOf(throwable), throwable);
    }

    public static void logError(String tag, Throwable throwable) {
        error(tag, throwable);
    }

    public static void logThrowable(String tag, Throwable throwable) {
        error(tag, throwable);
    }
}
