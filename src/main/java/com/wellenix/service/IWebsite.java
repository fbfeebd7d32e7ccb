package com.wellenix.service;

import android.os.Bundle;

import java.util.List;

/**
 * Browser service. Its URL key is "web_url", not the "url" used by the shortcut service, so a
 * Bundle keyed for that service carries no URL here. attachEvent and detachEvent take the binder
 * callback IOpResult, while the other methods take OpResult. The PARAM_EVENT_ values name the two
 * events.
 */
public interface IWebsite extends IService {

    /**
     * 启动浏览器的地址
     */
    String PARAM_URL = "web_url";

    /**
     * 启动模式
     */
    String PARAM_MODE = "mode";

    /**
     * 后缀
     */
    String PARAM_SUFFIX = "suffix";

    /**
     * 入口来源
     */
    String PARAM_FROM = "from";

    /**
     * 事件
     */
    String PARAM_EVENT = "event";

    /**
     * 热搜事件
     */
    String PARAM_EVENT_POP_SEARCHES = "event_pop_searches";

    /**
     * 搜索历史事件
     */
    String PARAM_EVENT_SEARCH_HISTORY = "event_search_history";

    /**
     * 切换结果
     */
    String PARAM_KEY_CHANGE_RESULT = "change_result";

    /**
     * 引擎图标地址
     */
    String PARAM_ENGINE_ICON_URL = "engine_icon_url";

    /**
     * 引擎名称
     */
    String PARAM_ENGINE_NAME = "engine_name";

    /**
     * 打开浏览器
     *
     * @param params   参数
     * @param callback 事件回调
     */
    void startBrowserWithUrl(Bundle params, OpResult callback);

    /**
     * 获取广告规则Url
     *
     * @return Url
     */
    String getWelleNixAdRulesUrl();

    /**
     * 监听事件
     *
     * @param callback 事件回调
     */
    void attachEvent(String event, IOpResult callback);

    /**
     * 移除事件监听
     *
     * @param callback 事件回调
     */
    void detachEvent(String event, IOpResult callback);

    /**
     * 切换窗口状态
     */
    void changeWindowState(Bundle params, OpResult callback);

    /**
     * 获取引擎信息
     *
     * @param params   参数
     * @param callback 回调
     * @return 引擎信息
     */
    String getWebEngineInfo(Bundle params, OpResult callback);

    /**
     * 限制创建页面数
     *
     * @return 是否限制
     */
    boolean isWindowsCountLimit();

    /**
     * 显示创建页面数已经到最大
     */
    void showPageLimitToast();

    /**
     * 开启/关闭搜索历史
     *
     * @param state 开启or关闭
     */
    void changeSearchHistoryState(boolean state);

    /**
     * 开启/关闭热搜词
     *
     * @param state 开启or关闭
     */
    void changePopSearchesState(boolean state);

    /**
     * 广告屏蔽白名单
     */
    List<String> getAdBlockWhiteList();

    /**
     * 获取引擎地址
     *
     * @param params   参数
     * @param callback 回调
     */
    String getWebEngineUrl(Bundle params, OpResult callback);
}
