/*
 * Declares a dispatcher that routes messages by scene. addChain registers an IXLDispatch under a
 * scene with an int order, and removeChain drops registrations by scene. dispatch receives a
 * Bundle whose PARAM_SCENE names the scene, returns a boolean and also takes an OpResult. The
 * SCENE_ constants name the scenes and the Bundle keys each scene uses.
 */
package com.wellenix.service;

import android.os.Bundle;

/**
 * <p>
 * 功能表述：消息分发器
 */
public interface IDispatch extends IService {
    void addChain(String scene, int order, IXLDispatch chain, OpResult result);

    /**
     * Takes only the scene, not the chain or order given to addChain, so removal is addressed by
     * scene alone.
     */
    void removeChain(String scene, OpResult result);

    /**
     * 分发消息
     *
     * @param args   SCENE
     * @param result BundleResult
     */
    boolean dispatch(Bundle args, OpResult result);


    String PARAM_FROM = "from";
    String PARAM_SCENE = "scene";


    String PARAM_URL = "url";

    String SCENE_WEB_OVERRIDE_URL = "shouldOverrideUrlLoading";
    String SCENE_WEB_URL_PARAM_LOCATION = "location";

    String SCENE_WEB_JS_PROXY = "webJsProxy";
    String SCENE_WEB_JS_PROXY_ACTION_CREATE = "webJsProxyCreate";
    String SCENE_WEB_JS_PROXY_ACTION_DESTROY = "webJsProxyDestroy";
    String SCENE_WEB_JS_PROXY_ACTION_INVOKE = "webJsProxyInvoke";

    String SCENE_WEB_JS_PROXY_PARAM_ACTION = "webJsProxyAction";
    String SCENE_WEB_JS_PROXY_PARAM_WEB = "webJsProxyWeb";
    String SCENE_WEB_JS_PROXY_PARAM_CHANNEL = "webJsProxyChannel";
    String SCENE_WEB_JS_PROXY_PARAM_METHOD = "webJsProxyMethod";
    String SCENE_WEB_JS_PROXY_PARAM_PARAMS = "webJsProxyParams";
    String SCENE_WEB_JS_PROXY_PARAM_RESULT = "webJsProxyResult";
    String SCENE_WEB_JS_PROXY_PARAM_SCRIPT = "webJsProxyScript";
    String SCENE_WEB_JS_PROXY_PARAM_OBJECT = "webJsProxyObject";


    String SCENE_WEB_AJAX_REQUEST = "webAjaxRequest";

    /**
     * 请求的编码方式
     */
    String SCENE_WEB_AJAX_REQUEST_PARAM_TYPE = "type";
    /**
     * 请求头 Map
     */
    String SCENE_WEB_AJAX_REQUEST_PARAM_HEADER = "header";
    /**
     * 请求的信息
     */
    String SCENE_WEB_AJAX_REQUEST_PARAM_MSG = "msg";
    /**
     * 请求体
     */
    String SCENE_WEB_AJAX_REQUEST_PARAM_BODY = "body";
    /**
     * 请求的结果码
     */
    String SCENE_WEB_AJAX_REQUEST_PARAM_CODE = "code";
    /**
     * 请求的方式
     */
    String SCENE_WEB_AJAX_REQUEST_PARAM_METHOD = "method";
    /**
     * RSA 密钥
     */
    String SCENE_WEB_AJAX_REQUEST_PARAM_RSA_KEY = "rsa_key";
    String SCENE_WEB_AJAX_REQUEST_PARAM_ENCODE = "encode";


    /**
     * The AJAX request type packs two parts into one int. The low nibble, selected with TYPE_MASK
     * 0x0F, holds one kind: AUTH 0, RAW 1 or WEB_VIEW 2. The higher bits are independent flags:
     * ZIP, GZIP, RSA and BASE64. Example: RAW|GZIP|BASE64 = 0x01|0x20|0x80 = 0xA1. Then 0xA1 &
     * 0x0F = 0x01 gives RAW, and 0xA1 & 0x20 is non-zero, so GZIP is set. Any value whose low
     * nibble is 0 reads as AUTH.
     */
    int SCENE_WEB_AJAX_REQUEST_TYPE_MASK = 0x0F;
    int SCENE_WEB_AJAX_REQUEST_TYPE_AUTH = 0x00;
    int SCENE_WEB_AJAX_REQUEST_TYPE_RAW = 0x01;
    int SCENE_WEB_AJAX_REQUEST_TYPE_WEB_VIEW = 0x02;
    int SCENE_WEB_AJAX_REQUEST_TYPE_ZIP = 0x10;
    int SCENE_WEB_AJAX_REQUEST_TYPE_GZIP = 0x20;
    int SCENE_WEB_AJAX_REQUEST_TYPE_RSA = 0x40;
    int SCENE_WEB_AJAX_REQUEST_TYPE_BASE64 = 0x80;

    String SCENE_CLOSE_PLAYER = "closePlayer";
}
