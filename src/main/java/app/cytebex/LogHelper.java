package app.cytebex;

import app.util.AppLogger;

public final class LogHelper {
    /**
     * 打印 debug 输出日志
     *
     * @param message 输出内容
     * @param tag     tag
     * @return StringBuilder
     */
    public static StringBuilder appendLog(AppLogger.LogSink sink, final String tag, final String message, final String funcName) {

        // Logs through the given sink and returns a new builder already holding funcName.
        sink.d(tag, message);

        return new StringBuilder().append(funcName);
    }
}
