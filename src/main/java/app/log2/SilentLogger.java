/*
 * An AppLogger logger that discards the message at every overridden level, with or without a
 * throwable. The XLContext given to the constructor is not kept.
 */
package app.log2;

import app.util.AppLogger;

public class SilentLogger extends AppLogger.AbstractLogger {

    public SilentLogger(XLContext xlContext) {
    }

    @Override
    public void debug(String s, String s1) {

    }

    @Override
    public void error(String s, String s1) {

    }

    @Override
    public void errorWithThrowable(String method, String info, Throwable throwable) {

    }

    @Override
    public void info(String s, String s1) {

    }

    @Override
    public void warn(String s, String s1) {
    }
}
