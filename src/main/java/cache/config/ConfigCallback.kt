/*
 * Gets the cache config text fetched by ConfigManager and saves it under the manager's store key;
 * errors are only logged.
 */
package cache.config

import cloud.welsalia.common.base.Callback
import cloud.welsalia.common.log.XbaseLog
import cloud.welsalia.common.network.ErrorException

class ConfigCallback(private val manager : ConfigManager) :  Callback<String>{

    override fun onError(e: ErrorException) {
        val error = e.error
        if (error != null) {
            XbaseLog.d("ConfigManage", error)
        }
    }

    override fun onSuccess(data: String) {
        val config = data as String?
        XbaseLog.v("ConfigManage", "fetch config success~~~: $config")
        if (config != null) {
            // The text is compared with the copy loaded at construction, so identical text is not
            // written again; a saved change is parsed only when the next ConfigManager is built.
            if (config != manager.cachedConfig) {
                manager.cacheProxy.syncManager?.save(manager.storeKey, config)
            }
        }
    }

}
