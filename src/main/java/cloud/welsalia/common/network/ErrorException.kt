/*
 * Carries a request failure as an Error record holding code, description, URI path and JSON
 * details, which the constructors fill and the read-only properties expose. The reported message
 * is the description when present, otherwise the text passed to super, otherwise an empty string.
 * toString serializes the record through Utils.toJson.
 */
package cloud.welsalia.common.network

import androidx.annotation.Keep
import cloud.welsalia.common.utils.Utils
import com.google.gson.JsonObject
import java.net.MalformedURLException
import java.net.URL

/**
 * 请求失败异常
 */
@Keep
class ErrorException : Exception {
    private var errorObject: Error? = null

    constructor(message: String?) : super(message) {
        errorObject = Error()
        errorObject!!.error = message
    }

    constructor(error: String, errorDescription: String) : super(errorDescription) {
        errorObject = Error()
        errorObject!!.error = error
        errorObject!!.errorDescription = errorDescription
    }

    /**
     * The code becomes the super message; passing null leaves no record, and the getters below
     * then throw on their !! reads.
     */
    constructor(_errorObject: Error?) : super(_errorObject?.error) {
        errorObject = _errorObject
    }

    /**
     * Passes nothing to super, so message comes only from errorDescription or falls back to an
     * empty string.
     */
    constructor(error: String, errorDescription: String, errorUri: String) {
        errorObject = Error()
        errorObject!!.error = error
        errorObject!!.errorDescription = errorDescription
        errorObject!!.errorUri = getURLPath(errorUri)
    }

    /**
     * Keeps only the path: "/a/b?x=1" becomes "/a/b", an absolute URL goes through java.net.URL,
     * and a malformed one yields null.
     */
    private fun getURLPath(url: String) : String? {
        var path: String? = null
        var tmpURL = url
        if (tmpURL.startsWith("/")) {
            val indexQuest = tmpURL.indexOf("?")
            // A check of > 0 suffices because index 0 already holds "/".
            path = if (indexQuest > 0) {
                tmpURL.substring(0, indexQuest)
            } else {
                tmpURL
            }
        } else {
            try {
                path = URL(tmpURL).path
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
        }
        return path
    }

    /**
     * Replaces the stored URI with its path form and returns this for chaining.
     */
    fun ErrorURI(errorUri: String): ErrorException {
        errorObject!!.errorUri = getURLPath(errorUri)
        return this
    }

    val error: String?
        get() = errorObject!!.error

    val errorDescription: String?
        get() = errorObject!!.errorDescription

    val errorDetails: List<JsonObject?>?
        get() = errorObject!!.details

    val errorURI : String?
        get() = errorObject!!.errorUri

    override fun toString(): String {
        return Utils.toJson(errorObject)
    }

    @Keep
    class Error {
        var details : List<JsonObject?>? = null
        var error : String? = null
        var errorDescription : String? = null
        var errorUri : String? = null
    }

    /**
     * Reports errorDescription, falling back to the message passed to super.
     */
    override val message: String
        get() = errorObject?.errorDescription ?: super.message ?: ""
}
