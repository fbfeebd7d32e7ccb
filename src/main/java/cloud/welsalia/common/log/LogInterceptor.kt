package cloud.welsalia.common.log

/**
 * Receives each log call, with the default tag already prefixed to its tag.
 */
interface LogInterceptor {
    /**
     * 拦截器
     * @param level [Int] 日志级别
     * @param tag [String] 日志头，默认是 [XbaseLog.XBASE_SDK_LOG_TAG]
     * @param message [String] 日志内容
     */
    fun intercept(level: Int, tag: String, message: String)
}
