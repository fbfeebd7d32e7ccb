package cloud.welsalia.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import cloud.welsalia.sdk.base.tools.XbaseToolUtils;

/**
 * The servers the SDK talks to: the account API origin and two fallbacks that the retry rotates
 * through, the pay center, the pay gateway and the host of the static pages (captcha, password).
 * An origin is a scheme and host such as "https://host"; mStaticResMainHost is a host alone.
 */
public class XbaseHostConfig {
    public String mApiOrigin = "";
    public String mApiOrigin2 = "";
    public String mApiOrigin3 = "";
    public String mPayOrigin = "";
    public String mPayGateWayOrigin = "";
    public String mStaticResMainHost = "";

    public void copy(XbaseHostConfig other) {
        mApiOrigin = other.mApiOrigin;
        mApiOrigin2 = other.mApiOrigin2;
        mApiOrigin3 = other.mApiOrigin3;
        mPayOrigin = other.mPayOrigin;
        mPayGateWayOrigin = other.mPayGateWayOrigin;
        mStaticResMainHost = other.mStaticResMainHost;
    }

    /**
     * Fills each field that is still empty from the app manifest's meta-data
     * "cloud.welsalia.sdk.host.<field>", the way the SDK reads its other settings.
     */
    void readSettings(Context context) {
        mApiOrigin = setting(context, "mApiOrigin", mApiOrigin);
        mApiOrigin2 = setting(context, "mApiOrigin2", mApiOrigin2);
        mApiOrigin3 = setting(context, "mApiOrigin3", mApiOrigin3);
        mPayOrigin = setting(context, "mPayOrigin", mPayOrigin);
        mPayGateWayOrigin = setting(context, "mPayGateWayOrigin", mPayGateWayOrigin);
        mStaticResMainHost = setting(context, "mStaticResMainHost", mStaticResMainHost);
    }

    private static String setting(Context context, String field, String current) {
        if (!TextUtils.isEmpty(current)) {
            return current;
        }
        String value = XbaseToolUtils.getAppMetadata(context, "cloud.welsalia.sdk.host." + field);
        return value == null ? current : value;
    }
}
