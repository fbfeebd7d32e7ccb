/*
 * Holds a shared Gson set up for snake_case JSON, and checks whether a URL's host contains either
 * of two host markers, which are decoded from Base64 when the object is initialised.
 */
package cloud.welsalia.common.utils

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.net.URL

object Utils {
    private val XL_OVERSEA_TAG = Base64.decodeString("eGx1c2VyLXNzbC54dW5sZWl4LmNvbQ==")
    private val DEV_XL_OVERSEA_TAG = Base64.decodeString("MzFla2RqeXVmMDdrM2dkYnZpNi54YmFzZS54eXo=")
    /**
     * Field names map to lower case with underscores in both directions, so field appVersion reads
     * and writes key app_version. Maps with non-primitive keys are written as arrays of key-value
     * pairs.
     */
    private val GSON: Gson = GsonBuilder()
        .enableComplexMapKeySerialization()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    fun checkUrlIsXlOversea(url: String): Boolean {
        return try {
            val tURL = URL(url)
            // This is a substring test on the host, so any host that contains a marker matches,
            // including subdomains. A string that URL cannot parse yields false.
            tURL.host.contains(XL_OVERSEA_TAG) || tURL.host.contains(DEV_XL_OVERSEA_TAG)
        } catch (e: Exception) {
            false
        }
    }

    fun <T> fromJson(json: String, classOfT: Class<T>): T {
        return GSON.fromJson(json, classOfT)
    }

    fun toJson(obj: Any?): String {
        return GSON.toJson(obj)
    }
}
