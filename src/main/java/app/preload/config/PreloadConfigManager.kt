/*
 * Holds the preload runtime config and keeps it fresh. Construction first rebuilds rules from the
 * JSON cached in the proxy's store. Then, when an http API origin is set, it posts a device and
 * app description to the delivery endpoint. The reply goes through ConfigFetchCallback, which
 * calls applyExtra and writes the stamped JSON back to the cache that applyConfig reads at
 * construction.
 */
package app.preload.config

import android.content.Context
import app.preload.model.PreloadRule
import app.preload.model.RemoteConfig
import cloud.welsalia.common.XbaseCommonUtil
import cloud.welsalia.common.log.XbaseLog
import cloud.welsalia.common.network.HttpOption
import cloud.welsalia.common.network.HttpProxy
import cloud.welsalia.common.utils.AppInfoUtils
import cloud.welsalia.common.utils.Utils
import cloud.welsalia.preload.XbasePreloadProxy
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Date
import kotlin.math.max

class PreloadConfigManager(
    var proxy: XbasePreloadProxy?
) {

    /**
     * Creating this instance runs the init block, so the cache read and the network fetch start
     * when the companion is first touched; the proxy's config is assigned only after that init
     * finishes.
     */
    companion object {
        /**
         * The app's one manager, made with the preload proxy, whose config it becomes.
         */
        @JvmField
        val instance = PreloadConfigManager(XbasePreloadProxy.instance).also { XbasePreloadProxy.instance.config = it }
    }

    /** Whether the SDK has given the manager its context. */
    @JvmField
    var initialized = false

    lateinit var context: Context

    var config: RemoteConfig? = null

    /**
     * Seconds; applyExtra raises any pushed plivetime to at least minPreloadTime, so this default
     * of 30 holds only until a plivetime arrives.
     */
    var preloadTime: Int = 30 //单位秒

    private val minPreloadTime = 60 // 最小预加载时间（秒）
    private val deliverInfoPath = "/v1/agile_delivery/delivery/deliver/info"

    private val defaultExpiresIn: Long = 30 * 60 // 默认过期时间（秒）

    // 缓存 key 以 clientId 区分
    val cacheKey: String
        get() {
            val ccid = XbaseCommonUtil.instance.option?.clientId
            // With no option or clientId the template yields "null-xbase-preload-config-key", so
            // all such cases share one cache entry.
            return "$ccid-xbase-preload-config-key"
        }

    /**
     * 应用推送的 extra 配置（来自远端配置下发 JSON）
     */
    fun applyExtra(config: JsonObject) {
        val extra = config["extra"]?.asJsonObject
        // expires_in 时间（秒），默认时间为30分钟
        var expiresIn: Long? = extra?.get("expires_in")?.asLong
        // A missing or zero value falls back to 1800 seconds; e.g. expires_in 0 gives expires_at =
        // now + 1,800,000 ms.
        if (expiresIn == null || expiresIn == 0L) {
            expiresIn = defaultExpiresIn
        }
        val plivetime = extra?.get("plivetime")?.asInt
        if (plivetime != null) {
            // E.g. plivetime 30 gives max(30, 60) = 60 seconds, while plivetime 120 stays 120.
            preloadTime = max(plivetime, minPreloadTime)
        }
        val nowMs = Date().time
        // Written into the passed object itself, which the callback then serialises to the cache,
        // so the cached JSON carries an absolute deadline in milliseconds.
        config.addProperty("expires_at", nowMs + (expiresIn * 1000))

        // Only an explicit false disables; a missing extra or a missing enable key counts as true.
        val enable = extra?.get("enable")?.asBoolean != false
        config.addProperty("enable", enable)
    }

    /**
     * 将 JSON 配置应用为运行时规则；无配置时静默跳过（不打印日志）。
     */
    fun applyConfig(json: JsonObject?) {
        if (json == null)
            return

        val extra = json["extra"]
        val enable = extra?.asJsonObject?.get("enable")?.asBoolean ?: true
        // The old config is replaced and given an empty rule list before any parsing, so JSON
        // without data.configs leaves a config with its enable flag but no rules.
        config = RemoteConfig(enable)
        val rules = mutableListOf<PreloadRule>()
        config?.rules = rules

        val configs = json.get("data")?.asJsonObject?.get("configs")?.asJsonArray ?: return
        for (configJson in configs) {
            val data = configJson.asJsonObject
            val businessName = data["business_name"]?.asString ?: ""
            val version = data["version"]?.asString ?: ""
            val isCallLoadFinish = data["meta"]?.asJsonObject?.get("extra")
                ?.asJsonObject?.get("isCallLoadFinish")?.asBoolean
            val withAllParams = data["meta"]?.asJsonObject?.get("extra")
                ?.asJsonObject?.get("withAllParams")?.asBoolean
            val enable = data["meta"]?.asJsonObject?.get("extra")
                ?.asJsonObject?.get("enable")?.asBoolean ?: true
            val mode = data["meta"]?.asJsonObject?.get("extra")
                ?.asJsonObject?.get("mode")?.asString ?: "auto"
            val freq = data["meta"]?.asJsonObject?.get("extra")
                ?.asJsonObject?.get("freq")?.asString ?: "auto"
            // Read from the top-level extra, not the entry's meta, so every rule gets the same
            // value.
            val isInterceptWebview = extra?.asJsonObject?.get("isInterceptWebview")?.asBoolean ?: true
            val assets = data["meta"]?.asJsonObject?.get("assets")?.asJsonArray
            val urls = data["meta"]?.asJsonObject?.get("urls")?.asJsonArray
            val r = PreloadRule(businessName).apply {
                this.enable = enable
                this.version = version
                this.mode = mode
                this.freq = freq
                this.isInterceptWebview = isInterceptWebview
                // When the entry doesn't say, only the business named pay defaults to true.
                this.callLoadFinish = isCallLoadFinish ?: (businessName == "pay")
                this.assets = toStringList(assets)
                this.urls = toStringList(urls)
            }
            rules.add(r)
        }
    }

    fun toStringList(array: JsonArray?): MutableList<String>? {
        array ?: return null
        val result = mutableListOf<String>()
        // A null array yields null and an empty one yields an empty list. An element that can't be
        // read as a string throws, which ends the loop and keeps the items gathered so far; e.g.
        // ["a", {}, "b"] gives ["a"].
        try {
            if (array.size() > 0) {
                for (item in array) {
                    result.add(item.asString)
                }
            }
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Runs after the property initialisers above, so deliverInfoPath is already set when the URL
     * is built.
     */
    init {

        // 从缓存应用配置
        try {
            // A corrupt cache entry is caught so that the remote fetch below still runs.
            proxy?.store?.get(cacheKey)?.let { cacheValue ->
                applyConfig(Utils.fromJson(cacheValue, JsonObject::class.java))
                XbaseLog.d("ConfigManage", "applyConfigFromCache =====")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 远程拉取
        val apiOrigin = XbaseCommonUtil.instance.option?.apiOrigin
        // Without an origin starting with http, nothing is fetched and only the cached config
        // applies.
        if (apiOrigin != null && apiOrigin.startsWith("http")) {

            val url = apiOrigin + deliverInfoPath
            val callback = ConfigFetchCallback(this)
            val body = JsonObject().apply {
                // Gson's addProperty stores a null value as JSON null, so option fields that are
                // absent are still sent as keys.
                addProperty("client_id", XbaseCommonUtil.instance.option?.clientId)
                addProperty("type", "preload")
                val info = JsonObject().apply {
                    addProperty("user_id", XbaseCommonUtil.instance.option?.userId)
                    addProperty("guid", XbaseCommonUtil.instance.option?.guid)
                    addProperty("device_id", XbaseCommonUtil.instance.option?.deviceId)
                    // The version values are read from the proxy's context while this manager is
                    // being constructed.
                    addProperty(
                        "client_version",
                        AppInfoUtils.getAppVersionName(XbasePreloadProxy.Companion.instance.context)
                    )
                    addProperty(
                        "client_version_code",
                        AppInfoUtils.getAppVersionCode(XbasePreloadProxy.Companion.instance.context)
                    )
                    addProperty(
                        "sdk_version",
                        AppInfoUtils.getSDKVersion()
                    )
                }
                add("info", info)
            }
            val option = HttpOption(String::class.java)
                .method("POST")
                .body(body)
                .callback(callback)
            HttpProxy.instance.request(url, option, callback)
        }
    }
}
