package app.context;

import android.content.Context;
import android.content.res.Resources;

/**
 * The application's context and the values that the application sets at its start: debug, version
 * code and name, channel and source id. Read from anywhere once the application has set them.
 */
public final class AppContext {
    /**
     * The Application context; null until the application sets it.
     */
    public static Context context;

    public static boolean debug;

    public static int versionCode;

    public static String versionName;

    public static String channel;

    public static int sourceId;

    /**
     * Sent as the Product-Id header and by the device service; null until set.
     */
    public static String productId;

    /**
     * The key that the download engine opens its database with; null until set.
     */
    public static String appKey;

    /**
     * Sent as the Account-Id header; 0 while no account is known.
     */
    public static long accountId;

    private AppContext() {
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }

    public static void setDebug(boolean debug) {
        AppContext.debug = debug;
    }

    public static void setVersionCode(int versionCode) {
        AppContext.versionCode = versionCode;
    }

    public static void setVersionName(String versionName) {
        AppContext.versionName = versionName;
    }

    public static void setChannel(String channel) {
        AppContext.channel = channel;
    }

    public static void setSourceId(int sourceId) {
        AppContext.sourceId = sourceId;
    }
}
