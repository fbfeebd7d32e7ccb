/*
 * Computes MD5 digests with java.security.MessageDigest, returned either as raw bytes or as a
 * lowercase hexadecimal string.
 */
package cloud.welsalia.common.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class MD5 {
    companion object {
        /**
         * Returns the 16-byte digest of the whole array, or null if no MD5 provider is available.
         */
        fun encode(content: ByteArray): ByteArray? {
            var mDigest: MessageDigest? = null
            try {
                mDigest = MessageDigest.getInstance("MD5")
                mDigest.update(content, 0, content.size)
                return mDigest.digest()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Hashes the UTF-8 bytes of key and returns 32 hex characters, or an empty string when no
         * digest is available.
         */
        fun encode(key: String): String {
            val hexDigits = charArrayOf(
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
            )

            val digest = encode(key.toByteArray())
            if (digest == null) {
                return ""
            } else {
                val sb = StringBuilder(32)
                for (b in digest) {
                    val i = b.toInt()
                    // Each byte gives two characters, high nibble first. Masking with 0x0f removes
                    // sign extension. For byte 0xA3 (-93), -93 shr 4 = -6, and -6 and 15 = 10
                    // gives 'a'; -93 and 15 = 3 gives '3', so the result is "a3".
                    sb.append(hexDigits[i shr 4 and 0x0f])
                    sb.append(hexDigits[i shr 0 and 0x0f])
                }
                return sb.toString()
            }
        }

    }
}
