package cloud.welsalia.cache.proxy

import android.content.Context
import cachedata.ConfigData
import cache.config.ConfigManager
import cloud.welsalia.common.store.FileStoreUtil
import cloud.welsalia.common.store.IStore

/**
 * The H5 resource cache of the SDK: the file store that keeps cached responses, the config store
 * that keeps the cache settings and their records, and the manager of those settings. XbaseApiClient
 * sets it up once, when the app is oversea or asks for faster H5 pages; until then enabled is false
 * and the preloader fetches from the network.
 */
class XbaseCacheUtilProxy private constructor() {
    companion object {
        @JvmStatic
        val instance: XbaseCacheUtilProxy by lazy { XbaseCacheUtilProxy() }
    }

    @JvmField
    var enabled: Boolean = false

    @JvmField
    var context: Context? = null

    @JvmField
    var fileStore: FileStoreUtil? = null

    @JvmField
    var syncManager: IStore? = null

    @JvmField
    var configManager: ConfigManager? = null

    @JvmField
    var configData: ConfigData? = null
}
