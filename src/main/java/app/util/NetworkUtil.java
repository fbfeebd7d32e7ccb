/*
 * Reports the device's connection state from ConnectivityManager and TelephonyManager, all through
 * AppContext.context. The boolean checks look at either the active network or the mobile network
 * directly. getNetworkType returns "wifi", "5g", "4g", "3g", "2g" or the text "null". It first
 * reads the data network type of a connected mobile network, possibly upgrading LTE to NR from the
 * service state. A connected Wi-Fi network then overrides that, and when nothing was found it
 * falls back to the active network's type and subtype.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

import app.context.AppContext;

/**
 * 网络工具类
 */
public abstract class NetworkUtil {
    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager conn = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo net = conn.getActiveNetworkInfo();
            // All three must hold, so a network that is only connecting does not count.
            return net != null && net.isConnected() && net.isAvailable();
        }
        return false;
    }

    public static boolean isMobileNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) AppContext.context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (null == info) {
                return false;
            }
            int netType = info.getType();
            // Only the active network's type is checked, so a device on Wi-Fi with mobile data up
            // reports false.
            return netType == ConnectivityManager.TYPE_MOBILE
                    || netType == ConnectivityManager.TYPE_MOBILE_DUN
                    || netType == ConnectivityManager.TYPE_MOBILE_HIPRI
                    || netType == ConnectivityManager.TYPE_MOBILE_MMS
                    || netType == ConnectivityManager.TYPE_MOBILE_SUPL;
        }
        return false;
    }

    public static boolean isWifiConnected() {
        // Any connected active network that is not a mobile type counts, so an Ethernet link also
        // returns true.
        return isNetworkConnected() && !isMobileNetwork();
    }

    /**
     * Mobile是否可用并可以连接（如果有数据服务，而且数据激活中的情况才返回true）
     */
    public static boolean isMobileConnected() {
        boolean connected = false;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            try {
                // Looks at the mobile network itself rather than the active one, so this can be
                // true while Wi-Fi is active; connecting also counts.
                NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                connected = mMobileNetworkInfo != null && mMobileNetworkInfo.isConnectedOrConnecting();
            } catch (Exception e) {
                return false;
            }
        }
        return connected;
    }

    /**
     * 获取手机网络类型
     *
     * @return Network Type
     */
    public static String getNetworkType() {
        Context context = AppContext.context;

        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns the text "null" rather than a null reference, the same value used below for an
        // unknown type.
        if (connManager == null)
            return "null";

        NetworkInfo gprs = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        String netType = "null";
        // Only a connected mobile network with a telephony service gets a generation from
        // TelephonyManager.
        if ((gprs != null && gprs.isConnected()) && null != AppContext.context.getSystemService(Context.TELEPHONY_SERVICE)) {
            TelephonyManager tpm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Starts at 0, NETWORK_TYPE_UNKNOWN. If the lookups below throw it stays so, the
            // switch leaves "null", and the later steps decide.
            int networkType = 0;
            try {
                // Without a default data subscription, fall back to TelephonyManager's own network type
                final int slotId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? SubscriptionManager.getDefaultDataSubscriptionId() : SubscriptionManager.INVALID_SUBSCRIPTION_ID;

                // Below API N, slotId is INVALID_SUBSCRIPTION_ID, which has the same value (-1) as
                // INVALID_SIM_SLOT_INDEX, so the plain getNetworkType path runs.
                if (slotId == SubscriptionManager.INVALID_SIM_SLOT_INDEX) {
                    networkType = tpm.getNetworkType();
                } else {
                    try {
                        // Reflection looks up the per-subscription getDataNetworkType(int); if the
                        // lookup or the call throws, the plain getNetworkType is used.
                        Method mt = TelephonyManager.class.getDeclaredMethod("getDataNetworkType", int.class);
                        mt.setAccessible(true);
                        networkType = (int) mt.invoke(tpm, slotId);
                    } catch (Throwable tr) {
                        networkType = tpm.getNetworkType();
                    }
                }
            } catch (Throwable tr) {
            }

            // The 5G check needs API Q and READ_PHONE_STATE; otherwise an LTE reading stays "4g".
            if (networkType == TelephonyManager.NETWORK_TYPE_LTE
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && context.checkSelfPermission(
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager tpm2 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    ServiceState ss;

                    final int slotId2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? SubscriptionManager.getDefaultDataSubscriptionId() : SubscriptionManager.INVALID_SUBSCRIPTION_ID;
                    // Same pattern as above: per-subscription service state by reflection,
                    // otherwise the default service state.
                    if (slotId2 == SubscriptionManager.INVALID_SIM_SLOT_INDEX) {
                        ss = tpm2.getServiceState();
                    } else {
                        try {
                            Method mt = TelephonyManager.class.getDeclaredMethod("getServiceStateForSubscriber", int.class);
                            mt.setAccessible(true);
                            ss = (ServiceState) mt.invoke(tpm2, slotId2);
                        } catch (Throwable e) {
                            ss = tpm2.getServiceState();
                        }
                    }
                    // An LTE connection whose service state reports an active NR state counts as 5G
                    if (ss != null) {
                        final boolean is5g;
                        // Matches text from ServiceState.toString, so detection depends on that
                        // output containing an nrState entry.
                        String states = ss.toString();
                        is5g = !TextUtils.isEmpty(states) && (states.contains("nrState=NOT_RESTRICTED")
                                || states.contains("nrState=CONNECTED"));
                        networkType = is5g ? TelephonyManager.NETWORK_TYPE_NR : networkType;
                    }
                } catch (Exception e) {
                }
            }
            // For example, a connected mobile network reporting HSPAP gives "3g", while an
            // unlisted type such as unknown leaves "null".
            switch (networkType) {
                case 3:// NETWORK_TYPE_UMTS;
                case 8:// NETWORK_TYPE_HSDPA;
                case 9:// NETWORK_TYPE_HSUPA;
                case 10:// NETWORK_TYPE_HSPA;
                case TelephonyManager.NETWORK_TYPE_EVDO_0://3G
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    netType = "3g";
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    netType = "5g";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netType = "4g";
                    break;
                case 1:// NETWORK_TYPE_GPRS;
                case 2:// NETWORK_TYPE_EDGE;
                case 4:// NETWORK_TYPE_CDMA;
                case 7:// NETWORK_TYPE_1xRTT;
                case 11:// NETWORK_TYPE_IDEN;   International Dispatch Enhanced Network
                    netType = "2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    break;
            }
        }
        // Checked after the mobile branch, so Wi-Fi wins when both networks are connected.
        if ((wifi != null && wifi.isConnected())) {
            netType = "wifi";
        }

        // Used when neither direct check produced a value, such as a mobile network whose type
        // could not be read.
        if ("null".equals(netType)) {
            // Without ACCESS_NETWORK_STATE the result stays "null".
            if (context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isConnectedOrConnecting()) {
                    switch (info.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                            // A mobile subtype outside these cases leaves "null", as the switch
                            // has no default.
                            switch (info.getSubtype()) {
                                case TelephonyManager.NETWORK_TYPE_NR:
                                    netType = "5g";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    netType = "4g";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_EVDO_0://3G
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                case 3:// NETWORK_TYPE_UMTS;
                                case 8:// NETWORK_TYPE_HSDPA;
                                case 9:// NETWORK_TYPE_HSUPA;
                                case 10:// NETWORK_TYPE_HSPA;
                                    netType = "3g";
                                    break;
                                case 1:// NETWORK_TYPE_GPRS;
                                case 2:// NETWORK_TYPE_EDGE;
                                case 4:// NETWORK_TYPE_CDMA;
                                case 7:// NETWORK_TYPE_1xRTT;
                                case TelephonyManager.NETWORK_TYPE_IDEN:// 11, 0x0b International Dispatch Enhanced Network
                                    netType = "2g";
                                    break;
                            }
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            netType = "wifi";
                            break;
                    }
                }
            }

        }

        return netType;
    }
}
