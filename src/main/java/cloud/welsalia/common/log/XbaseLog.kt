package cloud.welsalia.common.log

import android.text.TextUtils
import android.util.Log
import java.util.LinkedList

object XbaseLog {
    /**
     * Prefix for every tag. setDefTag ignores an empty value and keeps the old one.
     */
    private var XBASE_SDK_LOG_TAG = "[xbase-sdk-log-tag]"
    private val interceptors: MutableList<LogInterceptor> = LinkedList()
    var debugMode = false

    /**
     * 忽略log
     */
    const val LOG_NO = 0

    /**
     * logcat输出log
     */
    const val LOG_LOGCAT = 1

    /**
     * log中异常行
     */
    const val LOG_BOTH = 3

    /**
     * 当前log日志输出等级
     */
    private var mLogLevel = LOG_LOGCAT

    /**
     * 设置默认tag
     */
    fun setDefTag(tag: String) {
        if (!TextUtils.isEmpty(tag)) {
            XBASE_SDK_LOG_TAG = tag
        }
    }

    /**
     * 添加拦截器
     * @param interceptor [LogInterceptor] 拦截器，用于拦截所有日志输出
     */
    @Synchronized
    fun addInterceptor(interceptor: LogInterceptor?) {
        // Null is ignored. Adding the same interceptor twice makes it run twice per log call.
        if (interceptor != null) {
            interceptors.add(interceptor)
        }
    }

    @Synchronized
    fun removeLogIntercept(interceptor: LogInterceptor?) {
        // Null is ignored; only the first matching entry is removed.
        if (interceptor != null) {
            interceptors.remove(interceptor)
        }
    }

    /**
     * 拼接 TAG
     */
    private fun appendTag(tag: String): String {
        // For example, tag "Http" gives "[xbase-sdk-log-tag]Http", and an empty tag gives the
        // prefix alone.
        return if (!TextUtils.isEmpty(tag)) XBASE_SDK_LOG_TAG + tag else XBASE_SDK_LOG_TAG
    }

    /**
     * 拦截并分发日志消息
     * @param level [Int] 日志级别
     * @param tag [String] 日志头，默认是 [XbaseLog.XBASE_SDK_LOG_TAG]
     * @param message [String] 日志内容
     */
    private fun logIntercept(level: Int, tag: String, message: String) {
        val it = interceptors.iterator()
        // If one interceptor throws, the rest are skipped for that call; the exception is printed,
        // not rethrown.
        try {
            while (it.hasNext()) {
                it.next().intercept(level, tag, message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 输出日志消息
     * @param tag [String] 日志头，默认是 [XbaseLog.XBASE_SDK_LOG_TAG]
     * @param msg [String] 日志内容
     */
    @JvmStatic
    fun v(tag: String, msg: String) {
        // The string variants only reach interceptors. Nothing goes to logcat here, and neither
        // debugMode nor mLogLevel is checked.
        logIntercept(Log.VERBOSE, appendTag(tag), msg)
    }

    /**
     * 输出日志消息
     * @param tag [String] 日志头，默认是 [XbaseLog.XBASE_SDK_LOG_TAG]
     * @param msg [String] 日志内容
     */
    @JvmStatic
    fun d(tag: String, msg: String) {
        logIntercept(Log.DEBUG, appendTag(tag), msg)
    }

    /**
     * 输出日志消息
     * @param tag [String] 日志头，默认是 [XbaseLog.XBASE_SDK_LOG_TAG]
     * @param msg [String] 日志内容
     */
    @JvmStatic
    fun i(tag: String, msg: String) {
        logIntercept(Log.INFO, appendTag(tag), msg)
    }

    /**
     * 输出日志消息
     * @param tag [String] 日志头，默认是 [XbaseLog.XBASE_SDK_LOG_TAG]
     * @param msg [String] 日志内容
     */
    @JvmStatic
    fun w(tag: String, msg: String) {
        logIntercept(Log.WARN, appendTag(tag), msg)
    }

    /**
     * 输出日志消息
     * @param tag [String] 日志头，默认是 [XbaseLog.XBASE_SDK_LOG_TAG]
     * @param msg [String] 日志内容
     */
    @JvmStatic
    fun e(tag: String, msg: String) {
        logIntercept(Log.ERROR, appendTag(tag), msg)
    }

    /**
     * 输出日志消息
     * @param tag [String] 日志头，默认是 [XbaseLog.XBASE_SDK_LOG_TAG]
     * @param ex [Throwable] 错误，如果为空则不做处理
     */
    @JvmStatic
    fun e(tag: String, ex: Throwable?) {
        appendTag(tag)
        // The Throwable variant prints only when debugMode is on and the level is LOG_LOGCAT or
        // LOG_BOTH. Interceptors never receive it.
        if (!debugMode) {
            return
        }
        if (ex == null) {
            return
        }
        if (mLogLevel == LOG_LOGCAT || mLogLevel == LOG_BOTH) {
            ex.printStackTrace()
        }
        if (mLogLevel == LOG_BOTH && !debugMode) {
            val stacks = Throwable().stackTrace
            for (element in stacks) {
                val className = element.className
                val methodName = element.lineNumber
            }
        }
    }
}
