/*
 * Retries payment of an existing order in two stages chosen by payStep. At step 0, run() POSTs the
 * session id, user id and order id as a form body to the RetryOrder endpoint. The callback
 * UserRetryPayTask$1 fills payInfo and payType, sets step 1 and posts run() again. At step 1,
 * run() starts Alipay on an executor with this task as the listener, starts WeChat Pay through
 * WxPayHelper, or fails with code 2 for any other type. Any other payStep value makes run() do
 * nothing.
 */
package cloud.welsalia.sdk.task.thirdpay;

import android.app.Activity;

import cloud.welsalia.common.base.XbaseExecutors;
import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.config.XbaseHostManager;
import cloud.welsalia.sdk.config.XbasePayType;
import cloud.welsalia.sdk.oauth.Oauth2Client;
import cloud.welsalia.sdk.oauth.Options;
import cloud.welsalia.sdk.param.XbaseRetryPayParam;
import cloud.welsalia.sdk.task.XbasePayTask;

/**
 * 获取、并触发支付
 */
public class UserRetryPayTask extends XbasePayTask implements AliPayHelper.AliPayResult {

    private static final String TAG = "UserRetryPayTask";

    public XbaseRetryPayParam retryParam;

    public String payInfo = null;
    public String payType = null;
    public int payStep = 0;//0:获取支付参数，1:弹出支付，2:不需要拉起支付，直接到达这一步

    /**
     * AliPayHelper$1 calls this on the handler thread with the code from acceptAlipayResult; 0
     * completes the task and any other code fails it with its description.
     */
    @Override
    public void onResult(int errorcode) {
        if(errorcode == 0){
            this.notifyResult(null);
        } else {
            fail(errorcode, XbaseErrorCode.getErrorDesc(errorcode));
        }
    }

    @Override
    public void run() {
        if(payStep == 0) { // 获取支付参数，逻辑从这里开始
            final String orderInfoUrl =
                    XbaseHostManager.getInstance().hostConfig.mPayOrigin + "/payorder/v3/RetryOrder";
            StringBuffer paramBuffer = new StringBuffer();
            paramBuffer.append("sessionid="+retryParam.mToken);
            paramBuffer.append("&userid="+retryParam.mUserId);
            paramBuffer.append("&order_id=" + retryParam.mOrderId);
            String param = paramBuffer.toString();
            // the session token is left out of the log
            XbaseLog.d(TAG, "getOrderInfo param:::userid=" + retryParam.mUserId + "&order_id=" + retryParam.mOrderId);
            Oauth2Client.Oauth2ClientHolder.instance.requestAsync(orderInfoUrl, new Options(String.class).method("POST").body(param).
                header("Content-Type", "application/x-www-form-urlencoded").callback(new UserRetryPayTask$1(this)));
        } else if(payStep == 1){ // 弹出支付，并提交
            XbaseLog.d(TAG,"start deliver pay=========");
            if(XbasePayType.isAliPay(payType)) {
                XbaseLog.v(TAG,"start alipay app to xlAliPay");
                // An mNeedLoading of 0 hides the Alipay loading view; any other value shows it.
                boolean showLoading = (retryParam.mNeedLoading == 0)? false:true;

                final AliPayHelper helper = new AliPayHelper(this);

                final Activity activity = retryParam.mActivity;
                final String orderInfo = payInfo;
                XbaseLog.v("AliPayHelper", "start alipay app to xlAliPay");
                AliPayHelper$1 payRunnable = new AliPayHelper$1(helper, activity, orderInfo, showLoading);
                // The Alipay call runs on the executor, and its outcome comes back through
                // onResult.
                XbaseExecutors.getInstance().schedule(payRunnable);
            }else if(XbasePayType.isWxPay(payType)) {
                // taskId is passed along and carried in the WeChat request's extData.
                int ret = WxPayHelper.startWxPay(payInfo, taskId, retryParam.mAppId);
                // A nonzero code means the request was never sent; on 0 nothing is reported here,
                // so the task stays pending.
                if(ret != 0){
                    this.fail(ret, XbaseErrorCode.getErrorDesc(ret));
                }

            }else{
                this.fail(2, "payType is not exist: " + payType);
            }
        }
    }

}
