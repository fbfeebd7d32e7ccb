package com.wellenix.downloadlib.android;

/**
 * Stand-in for the download engine's log switch: the engine wrote its own log into the folder
 * given here. The stand-in engine writes no log, so it only keeps the folder.
 */
public class XLLog {
    private static String logDir;

    public static void init(String logDir, Object config) {
        XLLog.logDir = logDir;
    }

    public static String getLogDir() {
        return logDir;
    }
}
