package cachedata

import cloud.welsalia.cache.proxy.XbaseCacheUtilProxy

/**
 * The H5 cache's data, read through the cache proxy that holds the cache settings and stores.
 */
class ConfigData(@JvmField val proxy: XbaseCacheUtilProxy)
