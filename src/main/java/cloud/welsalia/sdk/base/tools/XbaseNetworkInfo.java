package cloud.welsalia.sdk.base.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The network fields of the User-Agent header: the kind of connection and the mobile operator.
 */
public class XbaseNetworkInfo {
    private static final XbaseNetworkInfo instance = new XbaseNetworkInfo();

    public static XbaseNetworkInfo getInstance() {
        return instance;
    }

    private XbaseNetworkInfo() {
    }

    /**
     * "NONE" without a connection, "WIFI", "ETHERNET", "MOBILE" or the name of another type; ""
     * when the state can't be read.
     */
    public String getNetWorkType(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "WIFI";
                case ConnectivityManager.TYPE_ETHERNET:
                    return "ETHERNET";
                case ConnectivityManager.TYPE_MOBILE:
                    return "MOBILE";
                default:
                    return info.getTypeName();
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The name of the mobile operator, "" without a SIM or when it can't be read.
     */
    public String getProviderName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = manager == null ? null : manager.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
