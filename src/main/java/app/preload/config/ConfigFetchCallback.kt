/*
 * Handles the reply to the preload config request: a successful body is parsed as JSON, stamped
 * with expiry and enable fields by the manager's applyExtra, then saved as text under the
 * manager's cache key in the proxy's store.
 */
package app.preload.config

import cloud.welsalia.common.base.Callback
import cloud.welsalia.common.log.XbaseLog
import cloud.welsalia.common.network.ErrorException
import cloud.welsalia.common.utils.Utils
import com.google.gson.JsonObject

class ConfigFetchCallback(val manager: PreloadConfigManager) : Callback<String> {
    override fun onError(e: ErrorException) {
        e.error
    }

    override fun onSuccess(data: String) {
        val resp = data as String?
        if (resp == null) {
            XbaseLog.v("ConfigManage", "fetch preload config is null")
        } else {
            XbaseLog.v("ConfigManage", "fetch preload config success~~~: " + resp)
            // Any failure is caught here, including a null parse result hitting the !!, a
            // non-object extra, or a store error, so nothing is cached for a bad reply.
            try {
                val json = Utils.fromJson(resp, JsonObject::class.java)
                manager.applyExtra(json!!)

                manager.proxy?.store?.let { store ->
                    val originValue = Utils.toJson(json)
                    store.save(manager.cacheKey, originValue)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
