/*
 * Wraps one shared OkHttpClient. It sends requests built from an HttpOption and turns each
 * response into a typed result or an ErrorException. Both request, which runs async with a
 * callback, and requestSync build through buildHttpRequestBuilder and decode through
 * handleResponse, so they share the same body encoding and error rules. init must run first: until
 * it creates httpclient, request does nothing and requestSync fails with an unreachable error.
 * Every failure raised here carries the code UNREACHABLE unless the server returns an error body
 * that parses.
 */
package cloud.welsalia.common.network

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import cloud.welsalia.common.base.Callback
import cloud.welsalia.common.utils.Utils
import java.net.HttpURLConnection
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Objects

class HttpProxy {

    companion object {
        /**
         * Error code used for every transport, empty-body or undecodable-response failure raised
         * in this class.
         */
        const val UNREACHABLE = "unreachable"
        @get:JvmName("instance")
        val instance: HttpProxy by lazy {
            HttpProxy()
        }

        fun getInstance(): HttpProxy = instance
        val TAG = HttpProxy::class.java.simpleName
    }

    /**
     * Created by init; a client already assigned here is kept rather than replaced.
     */
    var httpclient: OkHttpClient? = null
    private var context: Context? = null
    private var isInited = false

    /**
     * A String body is sent as raw UTF-8 bytes with no content type. Any other non-null body is
     * serialized with Utils.toJson and sent as application/json. The method falls back to GET, and
     * OkHttp rejects GET with a body, so callers that set a body must also set a method such as
     * POST.
     */
    private fun <T> buildHttpRequestBuilder(
        url: String,
        opts: HttpOption<T>
    ): Request.Builder {
        var requestBody: RequestBody? = null
        val body = opts.body
        if (body != null) {
            if (body is String) {
                try {
                    requestBody =
                        RequestBody.create(null, (body as String).toByteArray(Charset.forName("UTF-8")))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            } else {
                val json: String = Utils.toJson(body)
                requestBody =
                    RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json)
            }
        }
        val builder = Request.Builder()
        builder.url(url)
        builder.method(opts.method ?: "GET", requestBody)
        return builder
    }

    /**
     * Decodes in order: a null response, an unreadable body and an empty body all throw
     * UNREACHABLE. On 200, a null or Void class gives null, String gives the raw text, and
     * anything else is parsed as JSON. Any other code is parsed as an ErrorException.Error. If
     * that parse fails, the message is the body with the code appended, so body "oops" with code
     * 500 gives "oops500".
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @Throws(ErrorException::class)
    private fun <T> handleResponse(
        url: String,
        response: Response?,
        classOfT: Class<T>?
    ): T? {
        var responseByteString: String?
        if (response == null) {
            throw ErrorException(
                UNREACHABLE,
                "response is null",
                url
            )
        }
        val code: Int = response.code
        try {
            // OkHttp's string() reads and closes the body, so the body can be consumed only once.
            responseByteString = Objects.requireNonNull(response.body)!!.string()
        } catch (e: Exception) {
            throw ErrorException(
                UNREACHABLE,
                "response body can not be String - code $code",
                url
            )
        }
        if (responseByteString!!.isEmpty()) {
            throw ErrorException(
                UNREACHABLE,
                "response body is null - code $code",
                url
            )
        } else {
            if (code == HttpURLConnection.HTTP_OK) {
                if (classOfT == null) {
                    return null
                }
                if (classOfT == String::class.java) {
                    return responseByteString as T
                }

                return if (classOfT == Void.TYPE || classOfT == Void::class.java) {
                    null
                } else Utils.fromJson(responseByteString, classOfT)
            }
        }
        val error: ErrorException.Error
        error = try {
            Utils.fromJson(responseByteString, ErrorException.Error::class.java)
        } catch (e: Exception) {
            throw ErrorException(
                UNREACHABLE,
                responseByteString +
                        code,
                url
            )
        }
        // A parsed server error is rethrown with the request URL attached.
        throw ErrorException(error).ErrorURI(url)
    }

    /**
     * 必须初始化
     */
    fun init(context: Context) {
        if (isInited) {
            return
        }
        this.context = context
        // An existing client is reused, whether it came from an earlier call or was assigned to
        // httpclient directly.
        if (httpclient == null) {
            val build = OkHttpClient().newBuilder()
            httpclient = build.build()
        }
    }

    /**
     * Results arrive on OkHttp's callback thread, not the caller's. A transport failure becomes an
     * UNREACHABLE error carrying the IOException message, or "request failed" when that message is
     * null. Errors from handleResponse are passed through, and any other exception is wrapped
     * using its toString.
     */
    fun <T> request(url: String, opts: HttpOption<T>, callback: Callback<T>) {
        val request: Request = buildHttpRequestBuilder(url, opts).build()
        val resCallback: okhttp3.Callback = object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                val errorMsg: String =
                    if (e.message == null) "request failed" else e.message!!
                val errorException = ErrorException(
                    UNREACHABLE,
                    errorMsg,
                    url
                )
                callback.onError(errorException)
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            override fun onResponse(call: Call, response: Response) {
                var result: T? = null
                try {
                    result = handleResponse(url, response, opts.classOfT)
                } catch (e: ErrorException) {
                    callback.onError(e)
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    val errorException =
                        ErrorException(
                            UNREACHABLE,
                            e.toString()
                        )
                    callback.onError(errorException)
                    return
                }
                // A throwing success handler is logged: no onError follows, and OkHttp's thread lives.
                try {
                    // result is null for Void or null-class results; the cast is unchecked, so
                    // null reaches onSuccess.
                    callback.onSuccess(result as T)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // With no client the request is dropped and callback is never called.
        if (httpclient != null) {
            var call = httpclient!!.newCall(request) as RealCall
            call.enqueue(resCallback)
        }
    }

    /**
     * Blocks the calling thread until the response arrives. An IOException during execution
     * returns null instead of throwing. A missing client yields a null response, which
     * handleResponse turns into an UNREACHABLE error.
     */
    @Throws(ErrorException::class)
    fun <T> requestSync(
        url: String,
        opts: HttpOption<T>
    ): T? {
        val request: Request = buildHttpRequestBuilder(url, opts).build()
        var response: Response? = null
        try {
            response =
                if (httpclient != null) (httpclient!!.newCall(request) as RealCall).execute() else null
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return handleResponse(url, response, opts.classOfT)
    }
}
