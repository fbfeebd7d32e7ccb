/*
 * Collects the settings for one HTTP request, namely method, headers, body, credentials flag and a
 * typed callback, through setters that return this for chaining. classOfT names the type the
 * success value is expected to have. Defaults are GET, an empty header map, no body, no
 * credentials and a callback that ignores both outcomes.
 */
package cloud.welsalia.common.network

import cloud.welsalia.common.base.Callback

class HttpOption<T>(var classOfT: Class<T>) {
    /**
     * 请求的方式
     */
    var method: String? = "GET"

    /**
     * Header 附加信息
     */
    var headers: HashMap<String, String>? = hashMapOf()

    /**
     * Body
     */
    var body: Any? = null

    /**
     * 回调方法
     */
    var callback: Callback<T> = object : Callback<T> {
        override fun onError(e: ErrorException) {}
        override fun onSuccess(result: T) {}
    }
        /**
         * Replaceable only through callback(), so the no-op default stays until then.
         */
        private set

    /**
     * 是否包含凭证
     */
    var isWithCredentials: Boolean = false

    fun method(method: String?): HttpOption<T> {
        this.method = method
        return this
    }

    fun header(key: String, value: String): HttpOption<T> {
        // Writes into whatever map is current, including a caller's map stored by headers(); a
        // null headers makes this throw.
        headers!![key] = value
        return this
    }

    /**
     * Stores the given map uncopied, discarding entries added earlier by header().
     */
    fun headers(headers: HashMap<String, String>): HttpOption<T> {
        this.headers = headers
        return this
    }

    fun body(body: Any?): HttpOption<T> {
        this.body = body
        return this
    }

    fun callback(callback: Callback<T>): HttpOption<T> {
        this.callback = callback
        return this
    }

    fun withCredentials(isWithCredentials: Boolean): HttpOption<T> {
        this.isWithCredentials = isWithCredentials
        return this
    }
}
