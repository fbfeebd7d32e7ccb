/*
 * Describes app and device identity: package, channel and product IDs, version, user agent,
 * language and device identifiers. It also declares a configuration store. getConfig and setConfig
 * address a value by a scope string (the CONFIG_SCOPE_ constants) and a key (the CONFIG_KEY_
 * constants), and getConfig also takes a value of the same type T as its last argument. Listeners
 * register by event name through attachEvent and detachEvent. EVENT_VALUE_CHANGED is the only
 * event name declared here.
 */
package com.wellenix.service;

/**
 * <p>
 * 功能表述：设备信息
 */
public interface IDevice extends IService {
    /**
     * @return 应用的包名
     */
    String getApplicationId();

    /**
     * @return 应用的渠道Id
     */
    String getChannelId();

    /**
     * @return 请求产品数据的Id
     */
    String getProductId();

    /**
     * @return 应用的版本号
     */
    String getVersionName();

    /**
     * @return 应用的版本Code
     */
    int getVersionCode();

    /**
     * @return 当前默认的User-Agent
     */
    String getUserAgent();

    /**
     * @return 应用所支持的的语言
     */
    String getAcceptLanguage();

    /**
     * @return 手机的IMEI
     */
    String getImei();

    /**
     * @return 手机的OAID
     */
    String getOaid();

    /**
     * @return 手机的Android Id
     */
    String getAndroidId();

    /**
     * @return 获取设备id
     */
    String getDeviceId();

    /**
     * @return 手机类型
     */
    String getBusinessType();

    <T> T getConfig(String type, String key, T t);

    <T> void setConfig(String type, String key, T t);


    /**
     * 全局配置
     */
    String CONFIG_SCOPE_GLOBAL = "config.scope.global";
    /**
     * 全局配置, 共享的key
     */
    String CONFIG_SCOPE_GLOBAL_SHARED = "config.scope.global_shared";
    /**
     * 下载配置
     */
    String CONFIG_SCOPE_DOWNLOAD = "config.scope.download";
    /**
     * WEB 配置
     */
    String CONFIG_SCOPE_WEBS = "config.scope.web";
    /**
     * Settings scope, passed as the first (type) argument of getConfig and setConfig like the
     * other scope strings.
     */
    String CONFIG_SCOPE_SETTING = "config.scope.setting";
    /**
     * 默认配置
     */
    String CONFIG_SCOPE_DEFAULT = "config.scope.default";

    /**
     * 配置发生了变化
     */
    String EVENT_VALUE_CHANGED = "valueChanged";

    /**
     * These field names sit beside EVENT_VALUE_CHANGED: the event name, plus one name for each of
     * the scope, key and value arguments of setConfig.
     */
    String PARAM_EVENT = "event";
    String PARAM_SCOPE = "scope";
    String PARAM_KEY = "key";
    String PARAM_VALUE = "value";

    /**
     * 订阅事件
     */
    void attachEvent(String event, OpResult result);

    /**
     * Counterpart of attachEvent and takes the same event-name and OpResult pair.
     */
    void detachEvent(String event, OpResult result);

    /**
     * 需要持久化的配置常量KEY
     */
    String CONFIG_KEY_WEBS = "webs";
    /**
     * These keys are marked for persistence, so the string values are what gets stored, not the
     * constant names. Changing a value leaves entries saved under the old string unreachable by
     * the new one.
     */
    String CONFIG_KEY_WEB_DISABLE_SECURE = "webDisableSecure";
    String CONFIG_KEY_WEB_CORE_TYPE = "webCoreType";
    String CONFIG_KEY_WEB_SNIFF = "webSniff";
    String CONFIG_KEY_WEB_LINK_SNIFF = "webLinkSniff";
    String CONFIG_KEY_WEB_START_PAGE_SWITCH = "webStartPageSwitch";
    String CONFIG_KEY_WEB_START_PAGE = "webStartPage";
    String CONFIG_KEY_HOMEPAGE = "homepage";
    /**
     * The stored string ends in 2 while the constant name does not, as also for the two keys that
     * follow. Go by the constant, not by the name.
     */
    String CONFIG_KEY_WEB_AD_BLOCK = "webAdBlock2";
    String CONFIG_KEY_WEB_AD_BLOCK_LEVEL = "webAdBlockLevel2";
    String CONFIG_KEY_USER_SELECT_ENGINE = "userSelectEngine2";
    String CONFIG_KEY_WEB_GESTURE = "webGesture";
    String CONFIG_KEY_WEB_URL_HOOK = "webUrlHook";
    String CONFIG_KEY_WEB_GHOST_MODE = "webGhostMode";
    String CONFIG_KEY_FONT_SIZE = "settingFontSize";
    String CONFIG_KEY_FONT_WEB_SCALE_ENABLE = "settingFontWebEnable";
    String CONFIG_KEY_SETTING_SYS_NOTIFY = "systemNotify";
    String CONFIG_KEY_WEB_DEBUG = "webDebug";
    String CONFIG_KEY_WEB_DEBUG_TOOL = "webDebugTool";
    String CONFIG_KEY_WEB_MENU = "webMenu";
    String CONFIG_KEY_WEB_AUTO_MINI = "webAutoMiniSize";
    String CONFIG_KEY_LANGUAGE = "language";
    String CONFIG_KEY_IS_M3U8_ACC_OPEN = "isM3u8AccOpen";
    String CONFIG_KEY_WEB_PLAY = "webPlay";
    String CONFIG_KEY_WEB_PLAY_FOLD = "webPlayFold";
    String CONFIG_KEY_WEB_PAGE_EDITOR_MODE = "webPageEditorMode";
    String CONFIG_KEY_WEB_PRE_CACHE = "webPreCache";
    String CONFIG_KEY_LAUNCH = "launch";
    String CONFIG_KEY_APP_OUT_WARNING = "appOutWarning";
    String CONFIG_KEY_FIRST_GHOST_MODE = "firstGhostMode";
    String CONFIG_KEY_WEB_ROUTES = "webRoutes";
    /**
     * The stored string is download_task, not download. Use it when matching entries saved under
     * this key.
     */
    String CONFIG_KEY_DOWNLOAD = "download_task";
    String CONFIG_KEY_APP_VERSION = "appVersionCode";
    String CONFIG_KEY_APP_DARK_THEME_ENABLE = "appNightEnable";
    String CONFIG_KEY_APP_FOLLOW_SYSTEM_DARK_THEME = "appNightFollowSystem";
    String CONFIG_KEY_WEB_USE_HTTP = "webUseHttp";
    String CONFIG_KEY_WEB_SAVE_GHOST_PAGE = "webSaveGhostPage";
    String CONFIG_KEY_SEARCH = "search";
    String CONFIG_KEY_PLAYER = "player";
}
