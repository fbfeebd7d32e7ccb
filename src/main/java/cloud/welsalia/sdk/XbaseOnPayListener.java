/*
 * Receives the results of payment operations. Every callback gets an error code, a message and an
 * extra object; the price and order callbacks add a payType, and the channel callbacks add a
 * description and an int named millis. Unlike the user listener, all of these return void, so no
 * answer flows back to the caller.
 */
package cloud.welsalia.sdk;

public interface XbaseOnPayListener {
    //  获取价格
    void onGetPrice(int errCode, String errMsg, Object extra, int payType, String payMsg);

    // 通用下单
    void onCommonPayOrder(int errCode, String errMsg, Object extra, int payType, String orderInfo, String describ);

    // 统一支付通用字段
    void onUpPay(int errCode, String errMsg, Object extra, String describ, int millis);

    // 微信支付
    void onWxPay(int errCode, String errMsg, Object extra, String describ, int millis);

    // 支付宝支付
    void onAliPay(int errCode, String errMsg, Object extra, String describ, int millis);

    // 华为支付
    void onHwPay(int errCode, String errMsg, Object extra, String describ, int millis);

    // GooglePlayBilling预下单
    void onGooglePlayBilling(int errCode, String errMsg, Object extra, String describ, int millis);

    // Cmb支付
    void onCmbPay(int errCode, String errMsg, Object extra, String describ, int millis);

    //取消自动续费
    void onDisContract(int errCode, String errMsg, Object extra, int millis);

    /**
     * Takes the same parameter list as onUpPay and the channel callbacks above.
     */
    void onCheckUpAndroidPay(int errCode, String errMsg, Object extra, String describ, int millis);
}
