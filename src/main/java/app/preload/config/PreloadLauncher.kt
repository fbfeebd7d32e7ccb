/*
 * Schedules the preload task when the config manager already holds a runtime config. Constructing
 * a launcher reads that config through the proxy and, if it is present, posts PreloadTask.PRELOAD
 * to the proxy's handler to run two seconds later.
 */
package app.preload.config

import android.content.Context
import app.preload.model.RemoteConfig
import cloud.welsalia.common.log.XbaseLog
import cloud.welsalia.common.utils.Base64
import cloud.welsalia.preload.XbasePreloadProxy

internal class PreloadLauncher(val context: Context) {

    // 读取配置管理器当前的运行时配置
    private val preloadConfig: RemoteConfig?
        get() {
            // Null when the proxy has no manager or the manager has built no config.
            return XbasePreloadProxy.instance.config?.let {
                XbaseLog.d("ConfigManage", "getConfig =====")
                it.config
            }
        }

    companion object {
        const val defaultValue = 0
        private const val encodedValue =
            "aHR0cHM6Ly9icmlkZ2VoZWFkLXhsdXNlci54dW5sZWkuY29tLw=="

        init {
            Base64.decodeString(encodedValue)
        }
    }

    init {
        preloadConfig?.let {
            XbasePreloadProxy.handler.postDelayed(PreloadTask.PRELOAD, 2000)
        }
    }

}
