/*
 * Routes AppLogger output into XlogHelper.writeLog, mapping a to level 2, d to 1, e to 4, i to 0
 * and w to 3. Calls with a null tag or message are dropped.
 */
package app.log;

import app.util.AppLogger;

public class XlogSink implements AppLogger.LogSink {
    @Override
    public void a(String tag, String msg) {
        if (tag != null && msg != null) {
            XlogHelper.writeLog(tag, msg, 2);
        }
    }

    @Override
    public void d(String tag, String msg) {
        if (tag != null && msg != null) {
            XlogHelper.writeLog(tag, msg, 1);
        }
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        if (tag != null && msg != null) {
            // The Throwable is not written; only the message is logged.
            XlogHelper.writeLog(tag, msg, 4);
        }
    }

    @Override
    public void i(String tag, String msg) {
        if (tag != null && msg != null) {
            XlogHelper.writeLog(tag, msg, 0);
        }
    }

    @Override
    public void w(String tag, String msg) {
        if (tag != null && msg != null) {
            XlogHelper.writeLog(tag, msg, 3);
        }
    }
}
