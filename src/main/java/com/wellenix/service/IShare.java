/*
 * Defines the share service: a caller fills a Bundle using the SHARE_ keys, picks a target with
 * one of the SHARE_PLATFORM_ values and a layout with a SHARE_STYLE_ value, then calls share. The
 * outcome comes back through the OpResult handler, and the result codes run SHARE_RESULT_SUCCESS
 * 0, FAILED 1 and CANCEL 2.
 */
package com.wellenix.service;

import android.os.Bundle;

/**
 * Extends IService, so getService can return it. Because share is its only method, the platform
 * and style choices travel inside the Bundle rather than as separate arguments.
 */
public interface IShare extends IService {
    /**
     * 参数，分享标题
     */
    String SHARE_TITLE = "shareTitle";
    /**
     * 参数，分享内容
     */
    String SHARE_TEXT = "shareText";
    /**
     * 参数，分享链接
     */
    String SHARE_URL = "shareUrl";
    /**
     * 参数，分享图片
     */
    String SHARE_IMAGE = "shareImage";
    /**
     * 参数，平台标识
     */
    String SHARE_PLATFORM = "sharePlatform";
    /**
     * 兼容性属性值，分享到QQ
     */
    String SHARE_PLATFORM_QQ = "QQ";
    /**
     * 兼容性属性值，分享到QQ空间
     */
    String SHARE_PLATFORM_QZONE = "QZONE";
    /**
     * 兼容性属性值，分享到微信
     */
    String SHARE_PLATFORM_WECHAT = "WECHAT";
    /**
     * 兼容性属性值，分享到微信朋友圈
     */
    String SHARE_PLATFORM_WECHAT_CIRCLE = "WECHAT_CIRCLE";
    /**
     * 兼容性属性值，分享到微博
     */
    String SHARE_PLATFORM_SINA = "SINA";
    /**
     * 兼容性属性值，复制到剪切板
     */
    String SHARE_PLATFORM_COPY = "COPY";
    /**
     * 兼容性属性值，分享到全部平台
     */
    String SHARE_PLATFORM_ALL = "";
    /**
     * 兼容性属性值，多任务分享
     */
    @Deprecated
    String SHARE_PLATFORM_MULTI_TASK = "MULTI_TASK";
    /**
     * 分享缩略图
     */
    String SHARE_THUMB = "shareThumb";
    /**
     * 参数分享额外信息
     */
    String SHARE_EXTRA = "shareExtra";
    /**
     * 参数分享额外信息，来源
     */
    String SHARE_FROM = "shareFrom";
    /**
     * 返回码，成功
     */
    int SHARE_RESULT_SUCCESS = 0;
    /**
     * 返回码，失败
     */
    int SHARE_RESULT_FAILED = 1;
    /**
     * 返回码，取消
     */
    int SHARE_RESULT_CANCEL = 2;

    /**
     * 分享样式
     */
    String SHARE_STYLE = "shareStyle";

    /**
     * 分享图片
     */
    String SHARE_STYLE_IMAGE = "IMAGE";

    /**
     * 分享文本
     */
    String SHARE_STYLE_TEXT = "TEXT";

    /**
     * 默认样式
     */
    String SHARE_STYLE_DEFAULT = "";

    /**
     * 分享
     *
     * @param params  参数
     * @param handler 结果回调
     */
    void share(Bundle params, OpResult handler);
}
