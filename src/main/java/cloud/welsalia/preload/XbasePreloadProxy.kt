package cloud.welsalia.preload

import android.content.Context
import android.os.Handler
import android.os.Looper
import cloud.welsalia.common.store.IStore
import app.preload.config.PreloadConfigManager

class XbasePreloadProxy {

    lateinit var mContext: Context

    companion object {

        val instance: XbasePreloadProxy by lazy { XbasePreloadProxy() }

        val handler: Handler by lazy {
            Handler(Looper.getMainLooper())
        }

    }

    /**
     * sdk是否完成初始化
     */
    var initialized: Boolean = false

    var config: PreloadConfigManager? = null

    var store: IStore? = null

    fun getContext(): Context {
        return mContext
    }

}
