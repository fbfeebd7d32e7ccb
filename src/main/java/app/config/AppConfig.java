package app.config;

import android.app.Application;

/**
 * 应用配置
 */
public abstract class AppConfig {

    /**
     * 获取应用信息
     * @return 应用信息接口
     */
    public abstract AppInfo getAppInfo();


    /**
     * 获取应用设置
     * @return 应用设置
     */
    public abstract AppSettings getSettings();

    /**
     * 获取 Application
     * @return Application
     */
    public abstract Application getApplication();




    /**
     * 获取应用名称
     * @return 应用名称
     */
    public abstract String getAppName();

    /**
     * The channel that the app was published through, as its AppInfo gives it.
     */
    public String getChannel() {
        return getAppInfo().getChannelId();
    }
}
