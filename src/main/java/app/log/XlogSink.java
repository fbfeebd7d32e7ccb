package app.log;

import app.util.AppLogger;

/**
 * Level numbers passed to writeLog are i 0, d 1, a 2 (written with Log.v), w 3 and e 4.
 */
public class XlogSink implements AppLogger.LogSink {
    @Override
    public void a(String str1, String str2) {
        // A null tag or message is dropped. writeLog would fail on a null message when it trims.
        if (str1 != null && str2 != null) {
            XlogHelper.writeLog(str1, str2, 2);
        }
    }

    @Override
    public void d(String str1, String str2) {
        if (str1 != null && str2 != null) {
            XlogHelper.writeLog(str1, str2, 1);
        }
    }

    @Override
    public void e(String str1, String str2, Throwable e) {
        // The throwable is not written, only the tag and message.
        if (str1 != null && str2 != null) {
            XlogHelper.writeLog(str1, str2, 4);
        }
    }

    @Override
    public void i(String str1, String str2) {
        if (str1 != null && str2 != null) {
            XlogHelper.writeLog(str1, str2, 0);
        }
    }

    @Override
    public void w(String str1, String str2) {
        if (str1 != null && str2 != null) {
            XlogHelper.writeLog(str1, str2, 3);
        }
    }
}
