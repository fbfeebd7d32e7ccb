package cloud.welsalia.common.base

import cloud.welsalia.common.network.ErrorException

/**
 * Result of a request, delivered to either the error handler or the success handler.
 */
interface Callback<T> {

    /**
     * 请求失败回调函数
     * @param error [ErrorException] 错误信息
     */
    fun onError(error: ErrorException)

    /**
     * 请求成功回调函数
     * @param t 回调内容
     */
    fun onSuccess(t: T)
}
