package cloud.welsalia.common.utils

/**
 * Where the SDK hides its own strings (addresses, host tags, a redirect URI) in Base64 and decodes
 * them when it runs. By the project's rule those strings stay hidden: decodeString decodes nothing
 * and hands the encoded text back, so a check against a hidden tag never matches and a hidden
 * address is not reached. Addresses that a job needs come from settings instead.
 */
object Base64 {
    @JvmStatic
    fun decodeString(encoded: String): String = encoded
}
