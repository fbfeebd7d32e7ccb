package cache

import cachedata.ConfigData
import cache.config.RequestConfig
import cache.config.ResourceCacheConfig
import cloud.welsalia.cache.proxy.CacheResponse
import cloud.welsalia.common.log.XbaseLog
import cloud.welsalia.common.utils.Utils
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.util.Date

/**
 * Keeps one fetched H5 resource in the cache: the response goes to the file store under key, and a
 * record with its expiry time (now plus the resource's cache_time, in seconds) to the config store,
 * where the preloader reads it before it serves the cached copy.
 */
class UploadJob(
    private val key: String,
    private val resourceConfig: ResourceCacheConfig?,
    private val data: ConfigData,
    private val response: CacheResponse
) : Runnable {

    override fun run() {
        val proxy = data.proxy
        val fileStore = proxy.fileStore ?: return
        val config = resourceConfig ?: return
        try {
            val bytes = ByteArrayOutputStream()
            ObjectOutputStream(bytes).use { it.writeObject(response) }
            fileStore.save(key, bytes.toByteArray())
            val record = RequestConfig(key)
            record.expireTime = Date().time + config.cacheTime * 1000
            proxy.syncManager?.save(key, Utils.toJson(record))
        } catch (e: Exception) {
            XbaseLog.d("ConfigManage", "cache write failed: $e")
        }
    }
}
