/*
 * Glide URL for drive images. Its cache key comes from the file's hash or id, modify time and tag,
 * so the same image is cached however its URL changes. getHeaders reads the token saved by
 * ResTokenCallback and accepts it only while it is younger than its lifetime minus a minute.
 * Without a valid token, getHeaders starts a throttled refresh through the companion, so the token
 * appears only on later loads.
 */
package app.image

import app.account.AccountUtil
import android.os.SystemClock
import android.text.TextUtils
import app.drive.DriveApi
import app.drive.FilterPrefs
import app.drive.TokenCallback
import app.drive.XpanContext
import app.util.BuildInfo
import app.util.NetworkUtil
import com.bumptech.glide.load.model.GlideUrl
import com.wellenix.xpan.bean.XFile
import java.util.Collections

open class SecureImageUrl(
    url: String,
    private var file: XFile?,
    private var tag: String?
) : GlideUrl(url) {
    /**
     * An empty hash falls back to id, for example "h1_5_thumb"; with a null file the key is
     * "null_null_<tag>".
     */
    private val cacheKey = "${file?.hash.takeIf { !TextUtils.isEmpty(it) } ?: file?.id}_" +
            "${file?.modifyTime}_$tag"

    override fun getCacheKey(): String {
        return cacheKey
    }

    override fun getHeaders(): Map<String, String?> {
        val headers = super.getHeaders()
        val mutableHeaders = headers.toMutableMap()
        mutableHeaders["User-Agent"] = BuildInfo.getUserAgent()

        // 先读取本地缓存的 token，判断有效性
        val localXpan =
            FilterPrefs.prefs.getString(XpanContext.userIdProvider.userId + "_img_res_token", "")
        val xpan = if (TextUtils.isEmpty(localXpan)) {
            null
        } else {
            localXpan?.split("\\$".toRegex())?.dropLastWhile { it.isEmpty() }
        }
        var validXpan: String? = null
        if (xpan?.size == 3) {
            val xpanToken = xpan[0]
            val expireSeconds = (xpan.getOrNull(1) ?: "0").toInt()
            val timestamp = (xpan.getOrNull(2) ?: "0").toLong()
            // A token is valid until a minute before expiry: a lifetime of 3600 s allows 3,540,000
            // ms after saving, and a lifetime of 60 s or less never passes.
            val prefExpireTime = (expireSeconds - 60) * 1000L
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - timestamp < prefExpireTime) {
                validXpan = xpanToken
            }
        }
        var needToken = false
        // A file whose status isn't ok gets neither a token header nor a refresh.
        if (file == null || file?.isStatusOk == true) {
            // Without a valid token or network, no headers are added; instead a refresh runs at
            // most once per 60 s, tracked in a time shared by all instances.
            if (validXpan.isNullOrBlank() || !NetworkUtil.isNetworkConnected()) {
                if (SystemClock.elapsedRealtime() - lastTokenRequestTime > 60 * 1000) {
                    checkResTokenAndLoad()
                    lastTokenRequestTime = SystemClock.elapsedRealtime()
                }
            } else {
                needToken = true
            }
        }
        if (needToken) {
            mutableHeaders["Security-Token"] = validXpan
            mutableHeaders["uid"] = "${AccountUtil.getUserId()}"
        }
        return Collections.unmodifiableMap(mutableHeaders)
    }

    /**
     * Equality compares only cache keys, against any GlideUrl.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is GlideUrl) {
            cacheKey == other.cacheKey
        } else {
            false
        }
    }

    companion object {
        private var lastTokenRequestTime = 0L

        // Requests a fresh security token when the network is available
        private fun checkResTokenAndLoad(callback: (Boolean) -> Unit = { }) {
            // Offline calls do nothing, but the caller still records the attempt time.
            if (NetworkUtil.isNetworkConnected()) {
                val api = DriveApi.getInstance()
                api.request(
                    DriveApi.BASE_URL + "/drive/v1/privilege/" + "USER_SECURITY_TOKEN",
                    TokenCallback(api, ResTokenCallback(callback))
                )
            }
        }
    }
}
