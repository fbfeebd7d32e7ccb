/*
 * Holds OAuth client credentials plus optional HTTP client, DNS and storage hooks, and builds a
 * user-agent string from app, device and network details. buildRequestHeader caches its first
 * result in userAgent, so every later call returns that same string no matter which arguments are
 * passed.
 */
package cloud.welsalia.sdk.oauth;

import android.os.Build;

import cloud.welsalia.sdk.base.tools.XbaseNetworkInfo;
import cloud.welsalia.sdk.device.XLDeviceGen;
import cloud.welsalia.common.utils.DeviceInfo;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;


import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

public class Config {
    public String clientId;
    public String clientSecret;
    public OkHttpClient tokenService;
    public String hostName;
    public Storage storage;
    public OkHttpClient httpClient;
    public Dns dns;
    public String userAgent;

    public Config(String clientId,
                  String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * Replaces a null secret with the empty string and stores it, so this getter never returns
     * null.
     */
    public String getClientSecret() {
        if (clientSecret == null) {
            clientSecret = "";
        }
        return clientSecret;
    }

    /**
     * build a user agent for http header.
     */
    public String buildRequestHeader(String clientId, String userId) {
        // A cached or externally set value wins, so a later call with another clientId or userId
        // still returns the first string, and its datetime stays at the first build time.
        if (userAgent != null) {
            return userAgent;
        }
        StringBuffer requestHeader = new StringBuffer();
        XbaseApiClientProxy clientProxy = XbaseApiClientProxy.ApiClientHolder.instance;

        // The prefix has the form ANDROID-<package>/<client version> followed by a space.
        requestHeader.append("ANDROID-" + clientProxy.getPackageName() + "/");
        requestHeader.append(clientProxy.option.getClientVersion());
        requestHeader.append(" ");

        // HashMap iteration order is unspecified, so the key/value pairs after the prefix may
        // appear in any order and nothing here sorts them.
        Map<String, String> headerField = new HashMap<String, String>();
        headerField.put("usrno", userId);
        headerField.put("appid", "");
        headerField.put("appname", "android-" + clientProxy.getPackageName());
        headerField.put("clientid", clientId);
        XLDeviceGen gen = XLDeviceGen.XLDeviceGenHolder.instance;
        headerField.put("deviceid", gen.getDeviceId());
        headerField.put("devicename", DeviceInfo.getDeviceName());
        headerField.put("devicemodel", DeviceInfo.getDeviceModelName());
        headerField.put("devicesign", gen.getDeviceSign());
        headerField.put("networktype", XbaseNetworkInfo.getInstance().getNetWorkType(clientProxy.context));
        headerField.put("osversion", Build.VERSION.RELEASE);
        headerField.put("protocolversion", "200");
        headerField.put("sdkversion", clientProxy.sdkVersion);
        headerField.put("platformversion", "10");
        headerField.put("sessionid", "");
        // Milliseconds since the epoch at the moment the string is built.
        headerField.put("datetime", String.valueOf((new Date()).getTime()));
        headerField.put("clientip", "");
        headerField.put("accesstype", "");
        headerField.put("accessmode", "");
        headerField.put("session_origin", "");
        headerField.put("grant_type", "");
        headerField.put("action_type", "");
        headerField.put("refresh_token", "");
        headerField.put("clientversion", clientProxy.option.getClientVersion());
        headerField.put("providername", XbaseNetworkInfo.getInstance().getProviderName(clientProxy.context));

        // Each entry is written as key/value plus a space, so the result ends with a trailing
        // space, and a null value is appended as the text null.
        for (Map.Entry entry : headerField.entrySet()) {
            requestHeader.append(entry.getKey() + "/");
            requestHeader.append(entry.getValue());
            requestHeader.append(" ");
        }
        userAgent = requestHeader.toString();
        return userAgent;
    }
}
