/*
 * Holds the preload SDK's process-wide state in one lazily created singleton, plus a main-looper
 * Handler in the companion that Preloader uses to post and delay its steps.
 */
package cloud.welsalia.preload

import android.content.Context
import android.os.Handler
import android.os.Looper
import cloud.welsalia.common.store.IStore
import app.preload.config.PreloadConfigManager
import app.preload.config.WebViewCache

class XbasePreloadProxy {

    /**
     * Must be assigned before JsBridge.getAppInfo runs, because reading an unset lateinit throws.
     */
    lateinit var context: Context

    companion object {

        @JvmStatic
        val instance: XbasePreloadProxy by lazy { XbasePreloadProxy() }

        val handler: Handler by lazy {
            Handler(Looper.getMainLooper())
        }

    }

    /**
     * sdk是否完成初始化
     */
    @JvmField
    var initialized: Boolean = false

    var config: PreloadConfigManager? = null

    @JvmField
    var store: IStore? = null

    @JvmField
    var webViewCache: WebViewCache? = null

}
