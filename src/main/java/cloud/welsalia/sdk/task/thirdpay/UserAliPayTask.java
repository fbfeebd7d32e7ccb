package cloud.welsalia.sdk.task.thirdpay;

import android.text.TextUtils;

import cloud.welsalia.common.base.XbaseExecutors;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.sdk.act.ali.XbaseAliPayParam;
import cloud.welsalia.sdk.auth.AuthConst;
import cloud.welsalia.sdk.base.tools.XbaseToolUtils;
import cloud.welsalia.sdk.config.XbaseHostManager;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.Oauth2Client;
import cloud.welsalia.sdk.oauth.Options;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.task.XbasePayTask;

import org.json.JSONObject;

/**
 * Alipay payment ("SP" or "SQ"): asks the pay center for an order, then runs Alipay's blocking pay
 * call on a worker. With finished set the task ends with the order id and launches nothing.
 */
public class UserAliPayTask extends XbasePayTask<XbaseAliPayParam> implements AliPayHelper.AliPayResult {
    private static final String TAG = "UserAliPayTask";

    public boolean actPay = false;
    public String payType = "SP";

    @Override
    public void run() {
        String url = XbaseHostManager.getInstance().hostConfig.mPayOrigin + AuthConst.ORDER_URL_NEW_EX;
        String body = urlParam.generateOrderUrlNewEx(payType);
        Oauth2Client.Oauth2ClientHolder.instance.requestAsync(url, new Options(String.class).method("POST").body(body)
                .header("Content-Type", "application/x-www-form-urlencoded").callback(new XbaseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        onOrder(response);
                    }

                    @Override
                    public void onError(ErrorException error) {
                        deliverResult(error);
                    }
                }));
    }

    private void onOrder(String response) {
        String payInfo = null;
        try {
            JSONObject json = new JSONObject(XbaseToolUtils.parseJSONPString(response));
            if (json.optInt("ret", 10003008) != 200) {
                fail(10003008, json.optString("msg"));
                return;
            }
            JSONObject data = json.getJSONObject("data");
            orderId = data.optString("orderId");
            payInfo = data.optString("payInfo");
        } catch (Exception e) {
            XbaseLog.e(TAG, "order json error: " + e.getMessage());
        }
        if (TextUtils.isEmpty(payInfo)) {
            fail(10003008, XbaseErrorCode.getErrorDesc(10003008));
        } else if (finished) {
            notifyResult(orderId);
        } else {
            boolean showLoading = payParam.mNeedLoading != 0;
            XbaseExecutors.getInstance().schedule(new AliPayHelper$1(new AliPayHelper(this), payParam.mActivity, payInfo, showLoading));
        }
    }

    /**
     * 0 ends the task with the order id; another code fails it with that code's text.
     */
    @Override
    public void onResult(int result) {
        if (result == 0) {
            notifyResult(orderId);
        } else {
            fail(result, XbaseErrorCode.getErrorDesc(result));
        }
    }
}
