package app.log;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;
import app.account.AccountUtil;
import app.context.AppContext;
import app.log2.XLContext;
import cloud.welsalia.sdk.device.XLDeviceGen;
import com.wellenix.common.net.XLOkHttp;
import okhttp3.OkHttpClient;

/**
 * The app's XlogHelper delegate, which LogStartup installs: the log files' place and name, the
 * log upload's HTTP client, the app's id, name and version, the signed-in user, this device's peer
 * id and the log server's address. Upload events go to the app's statistics.
 */
public class AppXlogDelegate implements XlogHelper.XlogDelegate {
    /**
     * The setting that names the log server; by default the address of the app's servers
     * (solvetia.api.base).
     */
    public static final String SERVER_PROPERTY = "solvetia.log.base";

    private final Context context;

    public AppXlogDelegate(Context context) {
        this.context = context;
    }

    /** Info, as XlogHelper.writeLog numbers the levels. */
    @Override
    public int getLogLevel() {
        return 0;
    }

    /** The log is kept in plain text. */
    @Override
    public String getEncryptKey() {
        return "";
    }

    @Override
    public OkHttpClient getAppender() {
        return getHttpClient();
    }

    /** The prefix of the day files, xl_log_<yyyyMMdd>.xlog, that the upload collects. */
    @Override
    public String getTag() {
        return "xl_log";
    }

    @Override
    public String getLogPath() {
        return XlogHelper.getLogDir(context, XlogHelper.settings);
    }

    /** No limit is set. */
    @Override
    public long getMaxFileSize() {
        return 0;
    }

    /** No limit is set. */
    @Override
    public int getMaxFileCount() {
        return 0;
    }

    /** Sent as a statistics event of the event type, the name as its attribute1. */
    @Override
    public void reportEvent(String eventType, String eventName, Map<String, String> param) {
        Map<String, String> extras = param == null ? new HashMap<>() : new HashMap<>(param);
        extras.put("attribute1", eventName);
        Analytics.getInstance().event(eventType, extras);
    }

    @Override
    public String getUserId() {
        return AccountUtil.getUserId();
    }

    @Override
    public OkHttpClient getHttpClient() {
        return XLOkHttp.getOkHttpClient();
    }

    /** The app id that the app registers its device under with the account SDK. */
    @Override
    public int getAppId() {
        return XLDeviceGen.XLDeviceGenHolder.instance.appId;
    }

    @Override
    public String getAppName() {
        return XLContext.getInstance().service.getAppName();
    }

    @Override
    public int getVersionCode() {
        return AppContext.versionCode;
    }

    @Override
    public String getVersionName() {
        return AppContext.versionName;
    }

    @Override
    public String getServerHost() {
        return System.getProperty(SERVER_PROPERTY,
                System.getProperty("solvetia.api.base", "http://127.0.0.1:8080"));
    }

    @Override
    public String getPeerId() {
        return XLContext.getInstance().getPeerId();
    }
}
