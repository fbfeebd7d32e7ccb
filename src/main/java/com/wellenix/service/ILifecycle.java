/*
 * Declares an app lifecycle service. Listeners subscribe by event name (the EVENT_ constants)
 * through attachEvent and detachEvent. The activity getters return Bundles described by the PARAM_
 * keys, and finish takes an argument Bundle. startForResult launches an Intent and reports back
 * through its OpResult.
 */
package com.wellenix.service;

import android.content.Intent;
import android.os.Bundle;

/**
 * <p>
 * 功能表述：应用生命周期管理器
 */
public interface ILifecycle extends IService {
    String EVENT_FRONT = "onFront";
    String EVENT_BACKGROUND = "onBackground";

    String EVENT_STOPPED = "onStopped";
    String EVENT_STARTED = "onStarted";

    String EVENT_TRIM_MEMORY = "onTrimMemory";
    String EVENT_PAGE_CHANGED = "onPageChanged";

    String EVENT_RESUMED = "onResumed";
    String EVENT_PAUSED = "onPaused";
    String EVENT_FOCUSED = "onFocused";

    String EVENT_CREATED = "onCreated";
    String EVENT_DESTROY = "onDestroy";

    String EVENT_CONFIG_CHANGED = "onConfigurationChanged";


    String PARAM_EVENT = "event";
    String PARAM_DECOR_VIEW_FLAGS = "decorViewFlags";
    String PARAM_WINDOW_TOKEN = "token";
    String PARAM_WINDOW_RECT = "rect";
    String PARAM_WINDOW_ATTR = "attr";
    String PARAM_APP_WINDOW_TOKEN = "appToken";

    String PARAM_PAGE = "page";
    String PARAM_TAB = "tab";

    String PARAM_EXTRA = "extra";

    String PARAM_ACTIVITY_OBJECT = "object";
    String PARAM_ACTIVITY_CLASS = "class";
    /**
     * PARAM_ACTIVITY_INTENT and PARAM_INTENT are both intent, so they name the same Bundle entry.
     */
    String PARAM_ACTIVITY_INTENT = "intent";
    String PARAM_PID = "pid";
    String PARAM_ACTIVITIES = "activities";

    String PARAM_INTENT = "intent";
    String PARAM_RESULT_CODE = "resultCode";

    /**
     * The result codes are strings, OK and CANCEL. They are compared with equals and are distinct
     * from android Activity's int result codes.
     */
    String RESULT_CODE_OK = "OK";
    String RESULT_CODE_CANCEL = "CANCEL";

    /***
     * 获取当前活动页
     */
    Bundle getTopActivity();


    /***
     * 获取所有活动页
     */
    Bundle getActivities();

    /**
     * 获取指定的活动页
     */
    Bundle getSpecifiedActivity(int type, String param);

    /**
     * 订阅事件
     */
    void attachEvent(String event, OpResult result);

    void detachEvent(String event, OpResult result);


    void finish(Bundle args, OpResult opResult);


    /**
     * 启动一个activity，收集其返回的数据
     */
    void startForResult(Intent intent, OpResult result);
}
