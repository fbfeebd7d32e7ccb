package com.wellenix.service;

import android.os.Bundle;

/**
 * Shortcut service for desktop icons (SCENE_LAUNCH_ICON) and floating icons (SCENE_FLOAT_ICON),
 * chosen through PARAM_SCENE. PARAM_ATTR_X and PARAM_ATTR_Y give the top-left corner, and
 * PARAM_ATTR_W and PARAM_ATTR_H give the size. PARAM_CLOSE takes one CLOSE_MODE_ value. The EVENT_
 * values are the event names passed to attachEvent and detachEvent.
 */
public interface IShortcut extends IService {
    /**
     * ID
     */
    String PARAM_ID = "id";
    /**
     * 参数，图标名字
     */
    String PARAM_NAME = "name";
    /**
     * 参数，图标图片
     */
    String PARAM_ICON = "icon";
    /**
     * 参数，点击后跳转的URL
     */
    String PARAM_URL = "url";
    /**
     * 参数，场景，目前只有launch和float两种
     */
    String PARAM_SCENE = "scene";
    /**
     * 图标位于桌面时的场景
     */
    String SCENE_LAUNCH_ICON = "launch";
    /**
     * 参数 左上角位置 x
     */
    String PARAM_ATTR_X = "attrX";
    /**
     * 参数 左上角位置 y
     */
    String PARAM_ATTR_Y = "attrY";
    /**
     * 宽
     */
    String PARAM_ATTR_W = "attrW";
    /**
     * 高
     */
    String PARAM_ATTR_H = "attrH";

    /**
     * 参数，RemoteViews
     */
    String PARAM_VIEWS = "remoteViews";

    /**
     * 模板图
     */
    String PARAM_IMAGE = "image";

    /**
     * 浮标场景
     */
    String SCENE_FLOAT_ICON = "float";
    /**
     * 参数，可见性
     */
    String PARAM_VISIBILITY = "visibility";
    /**
     * 回调
     */
    String PARAM_CALLBACK = "callback";

    /**
     * 浮标关闭方式
     */
    String PARAM_CLOSE = "close";

    /**
     * 参数 是否要清空历史快捷图标
     */
    String PARAM_EMPTY = "empty";

    /**
     * 参数 是否静默安装
     */
    String PARAM_SILENT = "silent";

    /**
     * 浮标关闭方式：浮标在右侧
     */
    String CLOSE_MODE_RIGHT = "right";
    /**
     * 浮标关闭方式：浮标在左侧
     */
    String CLOSE_MODE_LEFT = "left";
    /**
     * 浮标关闭方式：智能
     */
    String CLOSE_MODE_SMART = "smart";
    /**
     * 浮标关闭方式：不支持
     */
    String CLOSE_MODE_NOT_SUPPORT = "unsupported";

    /**
     * 浮标关闭方式：浮标的默认行为
     */
    String CLOSE_MODE_NORMAL = "normal";

    /**
     * Event
     */
    String PARAM_EVENT = "event";
    /**
     * 删除快捷图标时回调
     */
    String EVENT_REMOVE = "eventRemove";
    /**
     * 关闭快捷图标时回调
     */
    String EVENT_CLOSE = "eventClose";
    /**
     * 安装快捷图标时回调
     */
    String EVENT_INSTALL = "eventInstall";

    /**
     * 安装快捷方式
     *
     * @param params  参数
     * @param handler 结果回调
     */
    void install(Bundle params, OpResult handler);

    /**
     * 删除快捷方式
     *
     * @param params  参数
     * @param handler 结果回调
     */
    void remove(Bundle params, OpResult handler);

    /**
     * 重置|设置快捷方式
     *
     * @param params  参数
     * @param handler 结果回调
     */
    void setup(Bundle params, OpResult handler);

    /**
     * 查询快捷图标情况
     *
     * @param params  参数
     * @param handler 结果回调
     */
    void info(Bundle params, OpResult handler);

    /**
     * 监听快捷图标事件
     *
     * @param event   事件
     * @param handler 结果回调
     */
    void attachEvent(String event, OpResult handler);


    /**
     * 移除快捷图标事件的监听
     *
     * @param event    事件
     * @param callback 结果回调
     */
    void detachEvent(String event, OpResult callback);
}
