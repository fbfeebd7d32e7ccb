package cloud.welsalia.sdk.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cloud.welsalia.common.utils.MD5;
import cloud.welsalia.sdk.device.impl.feature.DeviceAndroidId;

/**
 * The device id sent in every request (X-Device-Id) and its signature. An id that the app set
 * through XbaseDeviceConfig wins; otherwise the id is made once from the device's Android id and
 * the package, and kept in the app's preferences so it stays the same across launches.
 */
public class XLDeviceGen {
    private static final String PREFERENCES = "xbase_sdk_device";
    private static final String KEY_DEVICE_ID = "device_id";

    public static final class XLDeviceGenHolder {
        public static final XLDeviceGen instance = new XLDeviceGen();

        private XLDeviceGenHolder() {
        }
    }

    public int appId;
    public String appKey = "";
    public String version = "";
    private Context context;
    private String deviceId;

    private XLDeviceGen() {
    }

    public synchronized void initialize(int appId, String appKey, String version, Context context) throws XLDeviceExecption {
        if (context == null) {
            throw new XLDeviceExecption("context is null");
        }
        this.appId = appId;
        this.appKey = appKey == null ? "" : appKey;
        this.version = version == null ? "" : version;
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * 32 lower-case hex characters, or "" before initialize.
     */
    public synchronized String getDeviceId() {
        String configured;
        boolean persistent;
        synchronized (XbaseDeviceConfig.class) {
            configured = XbaseDeviceConfig.deviceId;
            persistent = XbaseDeviceConfig.persistent;
        }
        if (!TextUtils.isEmpty(configured)) {
            if (persistent && context != null) {
                preferences().edit().putString(KEY_DEVICE_ID, configured).apply();
            }
            return configured;
        }
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        if (context == null) {
            return "";
        }
        String saved = preferences().getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(saved)) {
            saved = MD5.Companion.encode(DeviceAndroidId.getAndroidId(context) + context.getPackageName());
            preferences().edit().putString(KEY_DEVICE_ID, saved).apply();
        }
        deviceId = saved;
        return deviceId;
    }

    /**
     * Binds the device id to the app key: the MD5 of both, or "" while there is no id.
     */
    public String getDeviceSign() {
        String id = getDeviceId();
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        return MD5.Companion.encode(id + appKey);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
