/*
 * Runs the Alipay payment for one order off the calling thread and reports a numeric result code
 * back through the helper's listener. run() calls PayTask.pay with the order string and wraps the
 * raw result string in XbaseAliPayResult. It then posts to the shared handler, so the listener
 * gets the result of acceptAlipayResult on the handler's thread rather than on the worker thread.
 * acceptAlipayResult maps status "9000" to 0, "6001" to 10003009 and any other status to 10003010.
 */
package cloud.welsalia.sdk.task.thirdpay;

import android.app.Activity;

import cloud.welsalia.sdk.act.ali.XbaseAliPayResult;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.alipay.sdk.app.PayTask;

/**
 * 调起支付宝app支付 参数
 */
public class AliPayHelper$1 implements Runnable {
    public final AliPayHelper helper;
    public final Activity activity;
    public final String orderInfo;
    public final boolean showLoading;

    public AliPayHelper$1(AliPayHelper helper, Activity activity, String orderInfo, boolean showLoading) {
        this.helper = helper;
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.showLoading = showLoading;
    }

        @Override
        public void run() {
            PayTask aliPay = new PayTask(activity);
            // The second argument comes from the task's loading flag; the returned string is
            // parsed into its status by XbaseAliPayResult below.
            String result = aliPay.pay(orderInfo, showLoading);
            final XbaseAliPayResult aliPayResult= new XbaseAliPayResult(result);
            // aliPayResult is final so the posted Runnable can capture it.
            XbaseApiClientProxy.ApiClientHolder.instance.handler.post(new Runnable() {
                @Override
                public void run() {
                    helper.resultListener.onResult(acceptAlipayResult(aliPayResult));
                }
            });
        }

        /**
         * 处理支付宝返回结果
         */
        public int acceptAlipayResult(XbaseAliPayResult aliPayResult) {
            XbaseLog.v("AliPayHelper", "acceptAlipayResult " + aliPayResult.toString());
            if(aliPayResult.mResultStatus.equals("9000")){
                return 0;
            } else if(aliPayResult.mResultStatus.equals("6001")){
                return 10003009;
            } else {
                return 10003010;
            }
        }
}
