package cloud.welsalia.cache.proxy

import okhttp3.Headers
import okhttp3.Headers.Companion.headersOf
import okhttp3.Protocol
import java.io.Serializable

/**
 * A web response as the H5 cache keeps it on disk (through Java serialization): status, protocol,
 * status message, headers and body. Headers are kept as name and value pairs, since okhttp's Headers
 * is not serializable.
 */
class CacheResponse(
    val code: Int,
    val protocol: Protocol,
    val message: ByteArray,
    headers: Headers,
    val responseBodyBytes: ByteArray
) : Serializable {
    private val namesAndValues: Array<String> = headers.flatMap { listOf(it.first, it.second) }.toTypedArray()

    val headers: Headers
        get() = headersOf(*namesAndValues)
}
