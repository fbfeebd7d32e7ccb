// Stand-in for Tencent Mars xlog's Log: each line goes to android.util.Log and, once Xlog.open
// has run, to the plain-text log file.
package com.tencent.mars.xlog;

public class Log {
    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
        Xlog.write("V", tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
        Xlog.write("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
        Xlog.write("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
        Xlog.write("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
        Xlog.write("E", tag, msg);
    }
}
