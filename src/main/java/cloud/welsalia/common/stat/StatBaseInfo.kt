/*
 * Builds the device, app and user fields attached to each stat record. It reads options and
 * context from CommonUtilProxy, so its values are filled in only after CommonUtilProxy.init.
 */
package cloud.welsalia.common.stat

import cloud.welsalia.common.plat.CommonUtilProxy
import cloud.welsalia.common.utils.AppInfoUtils
import cloud.welsalia.common.utils.DeviceInfo
import java.util.UUID
import org.json.JSONObject

object StatBaseInfo {
    // base info
    private val anonId: UUID = UUID.randomUUID()

    fun genBaseInfo(): JSONObject {
        val jsonObject = JSONObject()
        // org.json drops a key whose value is null, so client_id, device_id and guid are absent
        // when unset. An exception keeps the fields added so far, and the partly filled object is
        // still returned.
        try {
            val option = CommonUtilProxy.instance
            jsonObject.put("anon_id", anonId)
            jsonObject.put("user_id", option.option?.userId ?: "")
            jsonObject.put("app_name", "android-${AppInfoUtils.getPackageName(option.context)}")
            jsonObject.put("client_id", option.option?.clientId)
            jsonObject.put("device_id", option.option?.deviceId)
            jsonObject.put("guid", option.option?.guid)
            jsonObject.put("device_name", DeviceInfo.getDeviceName())
            jsonObject.put("device_model", DeviceInfo.deviceModelName)
            jsonObject.put("os_version", DeviceInfo.deviceSystemVerion)
            jsonObject.put("sdk_version", AppInfoUtils.getSDKVersion())
            jsonObject.put("client_version", AppInfoUtils.getAppVersionName(option.context))
            jsonObject.put("client_version_code", AppInfoUtils.getAppVersionCode(option.context))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return jsonObject
    }
}
