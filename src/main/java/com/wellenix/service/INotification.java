/*
 * Declares a notification service. show and hide take a Bundle keyed by the PARAM_ constants,
 * where PARAM_SCENE picks a SCENE_ string, PARAM_ACTION holds an ACTION_ value and PARAM_MODE
 * holds a bit set of display options. register and unregister bind an IOpResult to a key. RET_CB_
 * integers name callback outcomes.
 */
package com.wellenix.service;

import android.os.Bundle;

/**
 * <p>
 * 功能表述：消息提醒器
 */
public interface INotification extends IService {
    String PARAM_ID = "id";
    String PARAM_TITLE = "title";
    String PARAM_CONTENT = "content";

    String PARAM_CALLBACK = "callback";
    String PARAM_ICON = "icon";
    String PARAM_IMAGE = "image";
    String PARAM_BUTTON = "button";
    String PARAM_DURATION = "duration";

    @Deprecated
    String PARAM_CLOSEABLE = "close";
    String PARAM_BOTTOM_MARGIN = "bottom_margin"; //距离底部的边距
    String PARAM_MODE = "mode"; //显示方式
    String PARAM_SCENE = "scene"; //展示场景
    String PARAM_ACTION = "action"; //显示还是隐藏
    String PARAM_PAGES = "pages"; //需要添加场景的页面

    String PARAM_EXTRA = "extras";

    /**
     * Only RET_CB_INVOKE is non-negative. A test for result < 0 matches cancel, close and show
     * alike.
     */
    int RET_CB_CANCEL = -1;
    int RET_CB_CLOSE = -2;
    int RET_CB_INVOKE = 0;
    int RET_CB_SHOW = -3;

    /**
     * Mode bits combine with OR: ENABLE_CLOSE|HIDE_ICON|QUEUE = 1|16|32 = 49. WHITE (4) and BLACK
     * (8) are separate bits, so nothing in the int itself stops both being set.
     */
    int MODE_ENABLE_CLOSE = 1 << 0; //可以点击关闭
    int MODE_DISABLE_FULL_ITEM_CLICK = 1 << 1;//禁止全部处点击，只通过按钮
    int MODE_BACKGROUND_WHITE = 1 << 2;//使用白色背景
    int MODE_BACKGROUND_BLACK = 1 << 3;//使用黑色背景
    int MODE_HIDE_ICON = 1 << 4;//隐藏图标
    int MODE_QUEUE = 1 << 5;//需要排队显示
    int MODE_HTML = 1 << 6;//显示HTML
    int MODE_REUSE = 1 << 7;//复用

    String ACTION_SHOW = "action.show";
    String ACTION_HIDE = "action.hide";


    /**
     * App 相关的 scene
     */
    String SCENE_SYSTEM_NOTIFY = "scene.system.notify";
    String SCENE_APP_TOAST = "scene.app.toast";
    String SCENE_APP_BOTTOM_NOTIFY = "scene.app.bottom.notify";
    String SCENE_APP_TOP_NOTIFY = "scene.app.top.notify";


    /**
     * 消息气泡相关
     */
    String SCENE_APP_MESSAGE_NOTIFY = "scene.app.message.notify"; //消息通知
    String SCENE_APP_MAIN_TAB_BADGE = "scene.app.main.tab.badge"; //主页面 tab 标记的气泡
    String SCENE_APP_HOME_PAGE_BADGE = "scene.app.home.page.badge"; //主页面的气泡

    /**
     * 页面相关通知
     */
    String SCENE_BROWSER_PAGE_BOTTOM_NOTIFY = "scene.app.browser.bottom.notify"; //页面底部通知
    String SCENE_BROWSER_PAN_ADDING = "scene.app.browser.pan.adding"; //保存到网盘时的状态提示
    String SCENE_BROWSER_PAGE_TOP_NOTIFY = "scene.app.browser.top.notify"; //页面顶部通知

    String SCENE_APP_PAGE_BOTTOM_NOTIFY = "scene.app.page.bottom.notify";
    String SCENE_APP_PAGE_TOP_NOTIFY = "scene.app.page.top.notify";

    void register(String key, IOpResult result);

    void unregister(String key, IOpResult result);

    void show(Bundle bundle, IOpResult result);

    void hide(Bundle bundle, IOpResult result);
}
