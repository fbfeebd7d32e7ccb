/*
 * Handles the result of a security-token request. On success it stores the token for the current
 * user, together with its lifetime and save time, and reports failure or success to the caller.
 */
package app.image

import android.text.TextUtils
import app.drive.FilterPrefs
import app.drive.XpanContext
import app.resource.ShareInfo
import async.callback.ResultDispatcher

class ResTokenCallback(
    private val callback: (Boolean) -> Unit
) : ResultDispatcher<Any>() {
    override fun onResult(code: Int, message: String?, data: Any?) {
        val shareInfo = data as ShareInfo?
        if (code == 0 && shareInfo != null) {
            // false means success; any nonzero code or null data gives true.
            callback.invoke(false)
            val token = shareInfo.detail.hint
            val expireSeconds = shareInfo.detail.code
            // A missing or non-numeric lifetime becomes 0, which SecureImageUrl never accepts as
            // valid.
            val expire = expireSeconds?.toIntOrNull() ?: 0
            if (!TextUtils.isEmpty(token)) {
                // Stored as token$lifetime$millis, for example "abc$3600$1000", and split on '$'
                // by SecureImageUrl.
                val save = "$token${'$'}$expire${'$'}${System.currentTimeMillis()}"
                FilterPrefs.prefs.edit()
                    .putString("${XpanContext.userIdProvider.userId}_img_res_token", save).apply()
            }
        } else {
            callback.invoke(true)
        }
    }
}
