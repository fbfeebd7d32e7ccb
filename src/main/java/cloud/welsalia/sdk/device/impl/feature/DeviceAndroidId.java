/*
 * Produces a device identifier string, returning a fixed placeholder until the user has agreed to
 * the privacy terms in the client options.
 */
package cloud.welsalia.sdk.device.impl.feature;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cloud.welsalia.common.utils.MD5;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

public class DeviceAndroidId {
    public static String getAndroidId(Context context) {
        String androidId;
        if (!XbaseApiClientProxy.ApiClientHolder.instance.option.isUserAgreePrivacy()) {
            androidId = "android_id";
        } else {
            // Below API 26 the raw secure-settings ANDROID_ID is returned as is; from API 26 on it
            // is appended to a set of Build fields and the whole string is passed through
            // MD5.Companion.encode.
            if (Build.VERSION.SDK_INT < 26) {
                androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } else {
                // The fields are joined with no separator, so adding, dropping or reordering one
                // changes the resulting id on every device.
                StringBuffer deviceInfo = new StringBuffer();
                deviceInfo.append(Build.BOARD)
                        .append(Build.BRAND)
                        .append(Build.FINGERPRINT)
                        .append(Build.DEVICE)
                        .append(Build.DISPLAY)
                        .append(Build.HOST)
                        .append(Build.ID)
                        .append(Build.MANUFACTURER)
                        .append(Build.MODEL)
                        .append(Build.PRODUCT)
                        .append(Build.TAGS)
                        .append(Build.TYPE)
                        .append(Build.USER)
                        .append(Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                androidId = MD5.Companion.encode(deviceInfo.toString());
            }
            // Catches a null or empty setting on older versions, or an empty encode result, and
            // returns the same placeholder used before consent.
            if (TextUtils.isEmpty(androidId)) {
                androidId = "android_id";
            }
        }
        return androidId;
    }


}
