/*
 * Routes logging from the download library to AppLogger at the same level, with dl_ added in front
 * of the tag, so a method named start logs under dl_start. Stack traces go to logThrowable under
 * the fixed tag dl_err, and the XLContext argument is not kept.
 */
package app.log2;

import com.wellenix.downloadlib.android.XLLog;

import app.util.AppLogger;

public class DownloadLogger implements XLLog.Logger {

    public DownloadLogger(XLContext xlContext) {

    }

    @Override
    public void d(String method, String s) {
        AppLogger.LogTarget.debug("dl_" + method, s);
    }

    @Override
    public void e(String method, String s) {
        AppLogger.error("dl_" + method, s);
    }

    @Override
    public void i(String method, String s) {
        AppLogger.LogTarget.info("dl_" + method, s);
    }

    @Override
    public void printStackTrace(Throwable throwable) {
        AppLogger.logThrowable("dl_err", throwable);
    }

    @Override
    public void w(String method, String s) {
        AppLogger.LogTarget.warn("dl_" + method, s);
    }
}
