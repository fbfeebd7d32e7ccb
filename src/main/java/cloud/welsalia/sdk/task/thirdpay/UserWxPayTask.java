package cloud.welsalia.sdk.task.thirdpay;

import android.text.TextUtils;

import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.sdk.act.wechat.XbaseWxPayParam;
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
 * WeChat payment: asks the pay center for an order ("W1"), then hands its pay info to WeChat. With
 * finished set the task ends with the order id and launches nothing. The WeChat answer comes back
 * through XbaseApiClient.acceptWxPayResult.
 */
public class UserWxPayTask extends XbasePayTask<XbaseWxPayParam> {
    private static final String TAG = "UserWxPayTask";

    public boolean actPay = false;

    @Override
    public void run() {
        String url = XbaseHostManager.getInstance().hostConfig.mPayOrigin + AuthConst.ORDER_URL_NEW_EX;
        String body = urlParam.generateOrderUrlNewEx("W1");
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
            int ret = WxPayHelper.startWxPay(payInfo, taskId, payParam.getWxAppId());
            if (ret != 0) {
                fail(ret, XbaseErrorCode.getErrorDesc(ret));
            }
        }
    }
}
