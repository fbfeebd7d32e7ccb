/*
 * Keeps one process-wide holder for the external config. It starts with an empty built config, so
 * getConfig gives non-null until setConfig is passed null.
 */
package cloud.welsalia.sdk;

public class XbaseExternalConfigManager {

    private static XbaseExternalConfigManager instance;

    public static XbaseExternalConfigManager getInstance() {
        // Creation is locked on the class object so that concurrent first calls create one
        // instance.
        synchronized (XbaseExternalConfigManager.class) {
            if (instance == null) {
                instance = new XbaseExternalConfigManager();
            }
        }
        return instance;
    }

    private XbaseExternalConfig mConfig;

    public XbaseExternalConfig getConfig() {
        return mConfig;
    }

    public void setConfig(XbaseExternalConfig config) {
        this.mConfig = config;
    }

    private XbaseExternalConfigManager() {
        mConfig = new XbaseExternalConfig.Builder().build();
    }
}
