/*
 * Holds cache settings for one URL: an enabled flag and a cache time, which ConfigManager always
 * sets positive. Equality, hashing and toString use only the URL.
 */
package cache.config

class ResourceCacheConfig (
    val url : String
){
    var enabled : Boolean = true
    var cacheTime : Long = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ResourceCacheConfig) return false

        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        return "ResourceCacheConfig(url=$url)"
    }
}
