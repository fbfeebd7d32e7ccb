package app.preload.model

/**
 * One business's preload rule from the remote config: its pages (urls) and assets, whether it is
 * on, how it is triggered (mode: auto ...) and how often (freq: auto, p1d = once a day).
 */
class PreloadRule(val businessName: String) {
    var enable: Boolean = true
    var version: String = ""
    var mode: String = "auto"
    var freq: String = "auto"

    /** Whether the preload's web requests are answered from the resource cache. */
    var isInterceptWebview: Boolean = true

    /** Whether the page tells the preloader itself that it has finished (loadFinish). */
    var callLoadFinish: Boolean = false
    var assets: MutableList<String>? = null
    var urls: MutableList<String>? = null

    val isCallLoadFinish: Boolean
        get() = callLoadFinish

    val useCache: Boolean
        get() = isInterceptWebview
}
