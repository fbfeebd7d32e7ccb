/*
 * Holds the global cache switch and the per-resource settings, keyed by request key.
 */
package cache.config

data class CacheConfig (
    val enable : Boolean = false
) {
    var resourceConfigs : HashMap<String, ResourceCacheConfig> ?= null

}
