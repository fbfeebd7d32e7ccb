package cloud.welsalia.sdk.config;

import android.content.Context;

import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

/**
 * Holds the one host configuration of the process. XbaseApiClient.setHostConfig copies into it;
 * once the SDK has a context, fields left empty are taken from the manifest's settings.
 */
public class XbaseHostManager {
    private static XbaseHostManager instance;

    public final XbaseHostConfig hostConfig = new XbaseHostConfig();
    private boolean settingsRead = false;

    public static XbaseHostManager getInstance() {
        synchronized (XbaseHostManager.class) {
            if (instance == null) {
                instance = new XbaseHostManager();
            }
            Context context = XbaseApiClientProxy.ApiClientHolder.instance.context;
            if (!instance.settingsRead && context != null) {
                instance.settingsRead = true;
                instance.hostConfig.readSettings(context);
            }
            return instance;
        }
    }

    private XbaseHostManager() {
    }
}
