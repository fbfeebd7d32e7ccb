/*
 * Gates a feature on the debug flag of the app info, read through the shared XLContext instance.
 */
package app.gate;

import android.util.ArrayMap;

import app.config.AppConfig;
import app.config.AppInfo;
import app.log2.XLContext;

import java.util.Map;

public class FeatureGate {

    private static Map<String, Boolean> cacheMap = new ArrayMap<>();

    public static boolean isEnabled() {
        AppConfig service = XLContext.getInstance().service;
        // A null service or null app info returns false, so the gate stays closed unless debug is
        // reported.
        if (service != null) {
            AppInfo appInfo = service.getAppInfo();
            if (appInfo != null) {
                return appInfo.isDebug();
            }
        }
        return false;
    }
}
