/*
 * Reads the config text saved by an earlier run from the sync store and parses it into a
 * CacheConfig with per-request ResourceCacheConfig entries. Then it asks the delivery endpoint for
 * a fresh copy, which ConfigCallback saves for the next construction. cacheConfig stays null when
 * nothing is stored, the data object is missing, the config is disabled or it has no configs
 * array.
 */
package cache.config

import android.text.TextUtils
import cloud.welsalia.cache.proxy.XbaseCacheUtilProxy
import cloud.welsalia.common.XbaseCommonUtil
import cloud.welsalia.common.network.HttpOption
import cloud.welsalia.common.network.HttpProxy
import cloud.welsalia.common.utils.AppInfoUtils
import cloud.welsalia.common.utils.Utils
import com.google.gson.JsonObject
import java.util.Locale

class ConfigManager(
    var cacheProxy: XbaseCacheUtilProxy
) {


    private val deliverInfoPath = "/v1/agile_delivery/delivery/deliver/info"
    /**
     * Shared with ConfigCallback, which saves fetched config under the same key.
     */
    val storeKey = "xbase_config_cache_store_key"

    /**
     * Raw stored text, or empty if none; ConfigCallback compares fetched text against it.
     */
    var cachedConfig = ""
    var cacheConfig : CacheConfig?= null

    init {
        val value = cacheProxy.syncManager?.get(storeKey)
        if (value != null) {
            cachedConfig = value
            if (!TextUtils.isEmpty(value)) {
                try {
                    val json = Utils.fromJson(value, JsonObject::class.java)
                    // Runs at most once, since it always ends in break; each break leaves parsing
                    // early when a section is missing.
                    while (json != null) {
                        val data = json.getAsJsonObject("data") ?: break
                        val extra = data["extra"]?.asJsonObject
                        // A missing extra object or enable flag means enabled; clear_cache
                        // defaults to false.
                        val enable = extra?.get("enable")?.asBoolean ?: true
                        val clearCache = extra?.get("clear_cache")?.asBoolean ?: false
                        val cacheConfig = CacheConfig(enable)
                        if (!enable) {
                            // Stored files are deleted only when the config is disabled,
                            // clear_cache is set and the proxy is enabled.
                            if (clearCache && cacheProxy.enabled) {
                                cacheProxy.fileStore?.deleteAll();
                            }
                            break
                        }
                        val configs = data["configs"]?.asJsonArray ?: break
                        val configMap = HashMap<String, ResourceCacheConfig>()
                        cacheConfig.resourceConfigs = configMap
                        // The map is published before it is filled, so entries added before an
                        // early break or exception stay visible.
                        this.cacheConfig = cacheConfig
                        for (jsonElement in configs) {
                            val config = jsonElement.asJsonObject
                            var meta = config["meta"]?.asJsonObject
                            // This break leaves only the configs loop, so earlier configs are kept
                            // and later ones are skipped.
                            val resources = meta?.get("resources")?.asJsonArray ?: break
                            for (resource in resources) {
                                val resourceObject = resource.asJsonObject
                                val method = resourceObject["method"]?.asString
                                val url = resourceObject["url"]?.asString
                                val cache_time = resourceObject["cache_time"]?.asLong
                                val resourceEnable = resourceObject["enable"]?.asBoolean
                                // An entry needs a method, a url and a positive cache_time; a
                                // missing per-resource enable means enabled.
                                if (!TextUtils.isEmpty(method) && !TextUtils.isEmpty(url) && cache_time != null && cache_time > 0) {
                                    val key = requestCacheKey(method!!, url!!)
                                    if (!TextUtils.isEmpty(key)) {
                                        val config = ResourceCacheConfig(url!!)
                                        config.enabled = resourceEnable ?: true
                                        config.cacheTime = cache_time
                                        // When two entries share a key, the first one wins.
                                        if (!configMap.containsKey(key)) {
                                            configMap[key!!] = config
                                        }
                                    }
                                }

                            }
                        }
                        break
                    }
                } catch (e : Exception){
                    e.printStackTrace()
                }
            }
        }

        val origin = XbaseCommonUtil.getInstance().option?.apiOrigin
        // The fetch runs only when apiOrigin starts with "http".
        if (origin != null && origin.startsWith("http")) {
            val url = origin + deliverInfoPath
            val callback = ConfigCallback(this)
            val body = JsonObject()
            body.addProperty("client_id", XbaseCommonUtil.getInstance().option?.clientId)
            body.addProperty("type", "cache")
            val info = JsonObject()
            info.addProperty("user_id", XbaseCommonUtil.getInstance().option?.userId)
            info.addProperty("guid", XbaseCommonUtil.getInstance().option?.guid)
            info.addProperty("device_id", XbaseCommonUtil.getInstance().option?.deviceId)
            info.addProperty("client_version", AppInfoUtils.getAppVersionName(cacheProxy.context))
            info.addProperty("client_version_code", AppInfoUtils.getAppVersionCode(cacheProxy.context))
            info.addProperty("sdk_version", AppInfoUtils.getSDKVersion())
            body.add("info", info)
            // The reply is requested as a String; ConfigCallback gets it and saves it if it
            // changed.
            val option = HttpOption(String::class.java)
                .method("POST")
                .body(body)
                .callback(callback)
            HttpProxy.getInstance().request(url, option, callback)
        }
    }

    // Lookup key of a resource's cache settings, built from its HTTP method and URL.
    private fun requestCacheKey(method: String, url: String): String? {
        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(url)) {
            return null
        }
        // The method is uppercased with a fixed locale, so "get" and "/a" give "METHOD-GET,
        // URL-/a".
        return String.format("METHOD-%s, URL-%s", method.uppercase(Locale.ROOT), url)
    }

    class Pair2 (
        val first : String,
        val second : String
    ) {

    }
}
