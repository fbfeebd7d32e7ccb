/*
 * Pairs a request key with an expiry time; equality, hashing and toString use only the key.
 */
package cache.config

class RequestConfig(
    val key : String
) {
    var expireTime : Long = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is RequestConfig) return false

        if (key != other.key) return false

        return true
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    override fun toString(): String {
        return "RequestConfig(key=$key)"
    }
}
