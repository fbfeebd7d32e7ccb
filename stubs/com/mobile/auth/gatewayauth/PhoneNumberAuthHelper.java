// Stand-in for the Alibaba number authentication SDK (one-tap phone login): no carrier
// gateway is reachable here, so the environment check and every token request fail.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    /** The code of a check or request that found no carrier gateway. */
    static final String CODE_NO_GATEWAY = "600008";
    private static PhoneNumberAuthHelper instance;

    private final PnsReporter reporter = new PnsReporter();
    private String authSdkInfo;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        this.authSdkInfo = info;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void checkEnvAvailable(int authType, TokenResultListener listener) {
        listener.onTokenFailed(failure());
    }

    public void getLoginToken(int timeout, TokenResultListener listener) {
        listener.onTokenFailed(failure());
    }

    public void getLoginMaskPhone(int timeout, OnLoginPhoneListener listener) {
        listener.onGetFailed(failure());
    }

    private String failure() {
        String msg = authSdkInfo == null ? "auth SDK info is not set" : "no carrier gateway is reachable";
        try {
            return new JSONObject().put("code", CODE_NO_GATEWAY).put("msg", msg).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
