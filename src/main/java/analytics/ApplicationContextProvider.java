package analytics;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * What the statistics tracker was set up with: the application, the keys of the app at the
 * statistics server, the server's address and the attributes sent with every event.
 */
public class ApplicationContextProvider {
    public static boolean debug;
    public static String appId;
    /** The key that signs the uploads and encrypts their content. */
    public static String appKey;
    public static String channel;
    public static Context appContext;
    public static PackageInfo appInfo;
    public static int logLevel;
    /** Where the events are uploaded; the setting solvetia.analytics.base takes its place. */
    public static String serverUrl;
    public static volatile Map<String, String> commonData = new HashMap<>();

    public static Context getContext() {
        return appContext;
    }

    public static String getAppId() {
        return appId;
    }
}
