package cloud.welsalia.sdk.config;

import android.content.Context;
import android.net.Uri;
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
     * The setting that names the address of the app's servers, where the account API, the pay
     * center and the static pages are answered too.
     */
    public static final String BASE_PROPERTY = "solvetia.api.base";

    /**
     * Fills each field that is still empty from the app manifest's meta-data
     * "cloud.welsalia.sdk.host.<field>", the way the SDK reads its other settings, and else from
     * the servers' address that the setting solvetia.api.base names.
     */
    void readSettings(Context context) {
        String base = System.getProperty(BASE_PROPERTY, "http://localhost:8080");
        mApiOrigin = setting(context, "mApiOrigin", mApiOrigin, base);
        mApiOrigin2 = setting(context, "mApiOrigin2", mApiOrigin2, "");
        mApiOrigin3 = setting(context, "mApiOrigin3", mApiOrigin3, "");
        mPayOrigin = setting(context, "mPayOrigin", mPayOrigin, base);
        mPayGateWayOrigin = setting(context, "mPayGateWayOrigin", mPayGateWayOrigin, base);
        String baseHost = Uri.parse(base).getEncodedAuthority();
        mStaticResMainHost = setting(context, "mStaticResMainHost", mStaticResMainHost,
                baseHost == null ? "" : baseHost);
    }

    private static String setting(Context context, String field, String current, String fallback) {
        if (!TextUtils.isEmpty(current)) {
            return current;
        }
        String value = XbaseToolUtils.getAppMetadata(context, "cloud.welsalia.sdk.host." + field);
        return TextUtils.isEmpty(value) ? fallback : value;
    }
}
