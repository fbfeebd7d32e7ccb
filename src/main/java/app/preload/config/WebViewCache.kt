/*
 * Keeps a process-wide web view cache. The companion exposes one instance built through a private
 * holder object and shares the lists of ready and pending web views across all instances.
 */
package app.preload.config

import android.content.Context
import android.webkit.WebView
import cloud.welsalia.preload.XbasePreloadProxy

class WebViewCache private constructor() {

    companion object {
        val instance = PreloadConfig.instance

        var webViews = mutableListOf<WebView>()

        var pendingWebViews = mutableListOf<WebView>()

        val lock: ByteArray = ByteArray(0)
    }

    private object PreloadConfig {
        val instance: WebViewCache = WebViewCache()
    }

    var enabled = false
    lateinit var context: Context

    var count : Int = 0 //webview 实例数量

    /**
     * The proxy's cache, which makes its web views with the proxy's context.
     */
    constructor(proxy: XbasePreloadProxy) : this() {
        // The instance built by the private constructor stays disabled with no context, so reading
        // its context throws until one is assigned; this path fills both.
        context = proxy.context
        enabled = true
    }

}
