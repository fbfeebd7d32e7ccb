/*
 * Supplies identifiers to the common init layer and turns null or empty values into empty strings
 * so the @NonNull contracts hold. The device id comes from the XLDeviceGen singleton, the user id
 * from the proxy, and getGuid returns an empty string.
 */
package cloud.welsalia.sdk.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cloud.welsalia.common.InitFuncInterface;
import cloud.welsalia.sdk.device.XLDeviceGen;

/**
 * 实现InitFuncInterface接口
 * */
public class XbaseApiClientProxy$2 implements InitFuncInterface {
    public final XbaseApiClientProxy proxy;

    public XbaseApiClientProxy$2(XbaseApiClientProxy proxy) {
        this.proxy = proxy;
    }

    @NonNull
    @Override
    public String getGuid() {
        return "";
    }

    @NonNull
    @Override
    public String getDeviceId() {
        String deviceId = XLDeviceGen.XLDeviceGenHolder.instance.getDeviceId();
        // TextUtils.isEmpty treats null and empty alike, so a null id is returned as an empty
        // string.
        return (!TextUtils.isEmpty(deviceId))? deviceId : "";
    }

    @NonNull
    @Override
    public String getUserId() {
        String userId  = proxy.getUserId();
        return (!TextUtils.isEmpty(userId)) ? userId : "";
    }
}
