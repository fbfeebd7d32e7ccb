/*
 * Maps a service name to its implementation: callers pass one of the SERVICE_ names to getService
 * and get back an IService subtype. The type T is inferred from the caller's assignment and
 * nothing in the signature checks it, so asking for one name while assigning the result to a
 * different interface fails with ClassCastException at the call site.
 */
package com.wellenix.service;

/**
 * 内部服务提供
 */
public interface IServiceProvider {

    /**
     * 日志
     */
    String SERVICE_HUBBLE = "hubble";

    /**
     * 存储管理
     */
    String SERVICE_HISTORY = "history";

    String SERVICE_DATASOURCE = "datasource";

    /**
     * 第三方调起
     */
    String SERVICE_DISPATCH = "dispatch";

    /**
     * 下载
     */
    String SERVICE_DOWNLOAD = "download";

    /**
     * 支付
     */
    String SERVICE_PAY = "pay";

    /**
     * 安全管理
     */
    String SERVICE_SECURE = "secure";

    /**
     * 桌面快捷图标
     */
    String SERVICE_SHORTCUT = "shortcut";

    /**
     * 网站
     */
    String SERVICE_WEBSITE = "website";

    /**
     * 账号
     */
    String SERVICE_ACCOUNT = "account";
    /**
     * 网盘
     */
    String SERVICE_PAN = "pan";

    /**
     * 设备信息
     */
    String SERVICE_DEVICE = "device";

    /**
     * 生命周期
     */
    String SERVICE_LIFECYCLE = "lifecycle";

    /**
     * 分享
     */
    String SERVICE_SHARE = "share";

    /**
     * AD
     */
    String SERVICE_AD = "ad";

    /**
     * 频道信息
     */
    String SERVICE_CHANNEL = "channel";

    /**
     * 创建任务
     */
    String SERVICE_CREATE_TASK = "create_task";

    String SERVICE_NOTIFICATION = "notification";

    /**
     * 获取服务
     */
    <T extends IService> T getService(String serviceName);
}
