/*
 * Declares the payment service: the Bundle keys under which a caller passes order, product and
 * store details, and the values accepted for the payment type. pay handles the general case and
 * four more methods cover Google Play. Every call except stopGooglePlay reports back through an
 * OpResult instead of a return value.
 */
package com.wellenix.service;

import android.os.Bundle;

/**
 * Extending IService is what lets IServiceProvider.getService return this type.
 */
public interface IPay extends IService {

    String PARAM_BIZ_NO = "bizNo";
    String PARAM_AID = "aid";
    String PARAM_AID_FROM = "aidFrom";
    /**
     * 用于服务端业务区分参数
     */
    String PARAM_REFER_FROM = "referFrom";

    /**
     * 支付类型
     */
    String PARAM_PAY_TYPE = "payType";

    /**
     * 支付渠道
     */
    String PARAM_PAY_SUB_TYPE = "paySubType";

    /**
     * 支付渠道需要的扩展参数
     */
    String PARAM_EXT = "ext";

    /**
     * 数据统计需要的键值
     */
    String PARAM_TRACE_ID = "traceId";
    /**
     * 数据统计需要的键值
     */
    String PARAM_SPAN_ID = "spanId";
    String PARAM_ORDER_ID = "orderId";
    String PARAM_NUMBER = "number";
    String PARAM_PRODUCT_ID = "productId";
    String PARAM_OFFER_ID = "offerId";

    //google play
    String PARAM_SKULIST = "skuList";
    String PARAM_SKUTYPE = "skuType";

    /**
     * 是否消耗用户库存
     */
    String PARAM_IS_CONSUMEINVENTORY = "isConsumeInventory";

    /**
     * 是否为升级订阅
     */
    String PARAM_IS_UPGRADE = "isUpgrade";
    /**
     * 旧产品id
     */
    String PARAM_OLD_PRODUCT_ID = "oldProductId";
    /**
     * 升级类型
     */
    String PARAM_PRORATION_MODE = "prorationMode";
    /**
     * 销售类型
     */
    String PARAM_VAS_TYPE = "vasType";


    /**
     * 协议续费
     */
    String PAY_TYPE_ALI_CONTRACT_PAY = "alipay_contract";

    /**
     * Unlike the PARAM_ constants, these are values rather than Bundle keys.
     */
    String PAY_TYPE_WX_CONTRACT_PAY = "weixin_contract";

    String PAY_TYPE_ALI_PAY = "alipay";

    String PAY_TYPE_WX_PAY = "weixin";

    String PAY_TYPE_UP_PAY = "uppay";

    String PAY_TYPE_CMB_PAY = "cmbpay";

    String PAY_TYPE_YSF_PAY = "ysfpay";

    String PAY_TYPE_GOOGLE_PLAY = "googleplay";

    /**
     * Keys for Google Play objects. Unlike the other keys they begin with a capital letter, and
     * Bundle keys are case-sensitive, so callers must match the case exactly.
     */
    String PARAM_PRODUCT_DETAILS = "ProductDetails";

    String PARAM_PURCHASE = "Purchase";

    /**
     * 兼容其他页面传过来的支付请求参数
     */
    @Deprecated
    String PARAM_COMPAT_EXTRA = "extra";

    @Deprecated
    String PARAM_COMPAT_H5_GAME = "h5GamePay";

    @Deprecated
    String PAY_TYPE_COMPAT_H5GAME_PAY = "";

    @Deprecated
    String PAY_TYPE_COMPAT_PAGE_PAY = "page";


    /**
     * 支付
     *
     * @param params   参数
     * @param callback 回调
     */
    void pay(Bundle params, OpResult callback);

    /**
     * Takes the same Bundle-plus-callback form as pay; stopGooglePlay is the only member with
     * neither.
     */
    void startGooglePlay(Bundle params, OpResult callback);

    void stopGooglePlay();

    void getGooglePurchases(Bundle params, OpResult callback);

    void getGoogleProductDetails(Bundle params, OpResult callback);

}
