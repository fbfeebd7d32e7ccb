/*
 * Builds display strings for the device from android.os.Build: the OS release, the model, and a
 * device name made from the manufacturer and model. Names go through capitalize and then
 * repFullWithSpace, which replaces the ideographic space U+3000 with an ASCII space. getDeviceName
 * computes its result once and keeps it in sDeviceName for later calls.
 */
package cloud.welsalia.common.utils

import android.os.Build
import android.text.TextUtils
import java.util.Locale

object DeviceInfo {
    /**
     * 首字母变大写
     */
    private fun capitalize(text: String): String {
        // Empty input becomes NONE. Otherwise only letters are raised to upper case, and
        // whitespace resets the flag. So "1plus x" becomes "1Plus X": the digit is copied without
        // clearing first.
        if (TextUtils.isEmpty(text)) {
            return "NONE"
        }
        val chars = text.toCharArray()
        var first = true
        var result = ""
        for (c in chars) {
            if (first && Character.isLetter(c)) {
                result += Character.toUpperCase(c)
                first = false
            } else {
                if (Character.isWhitespace(c)) {
                    first = true
                }
                result += c
            }
        }
        return result
    }

    /**
     * 全角空格替换为半角空格
     */
    private fun repFullWithSpace(text: String): String {
        return text.replace('\u3000', ' ')
    }

    /**
     *
     * 获取设备系统版本号
     *
     * @return 设备系统版本号
     */
    val deviceSystemVerion: String
        get() = Build.VERSION.RELEASE

    /**
     * 获取设备型号
     */
    @JvmStatic
    val deviceModelName: String
        get() {
            // An empty MODEL is reported as NONE.
            var model = Build.MODEL
            if (TextUtils.isEmpty(model)) {
                model = "NONE"
            }
            return repFullWithSpace(model)
        }

    private var sDeviceName = ""

    /**
     * 获取 deviceName
     */
    @JvmStatic
    fun getDeviceName(): String {
        if (!TextUtils.isEmpty(sDeviceName)) {
            return sDeviceName
        }
        val mfg = Build.MANUFACTURER.lowercase(Locale.getDefault())
        val model = Build.MODEL.lowercase(Locale.getDefault())
        // Both values are lowercased with the default locale first, so the match ignores case.
        // Manufacturer "abc" and model "abc x1" give "Abc X1". An empty manufacturer also takes
        // this path, since every string starts with the empty string.
        if (model.startsWith(mfg, ignoreCase = false)) {
            sDeviceName = repFullWithSpace(capitalize(model))
            return sDeviceName
        }
        var result: String = capitalize(mfg)
        result = if (TextUtils.isEmpty(result)) {
            repFullWithSpace(capitalize(model))
        } else {
            // Otherwise the manufacturer and model are joined by an underscore: "abc" and "z9"
            // give "Abc_Z9".
            repFullWithSpace(result + "_" + capitalize(model))
        }
        sDeviceName = result
        return sDeviceName
    }

}
