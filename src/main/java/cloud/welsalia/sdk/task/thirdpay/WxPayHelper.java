/*
 * Builds a WeChat Pay request from the server's payInfo JSON and maps WeChat result codes to SDK
 * codes. startWxPay copies seven fields into a PayReq and tags it with the task id and a fixed
 * transaction string. It returns 10003011 if WeChat is not installed, 10003012 on any exception,
 * and otherwise 0 after sendReq. mapWxPayResult maps 0 to 0, -2 to 10003013, -4 to 10003015 and
 * every other code to 10003014.
 */
package cloud.welsalia.sdk.task.thirdpay;

import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付
 */
public class WxPayHelper {
    /**
     * 发起微信支付，返回错误码，0 表示成功
     */
    public static int startWxPay(String payInfo, int tid, String mAppId) {
        int ret = 0;
        try {
            // Bad JSON or any missing key makes getString throw; the catch below turns that into
            // 10003012.
            JSONObject json = new JSONObject(payInfo);
            PayReq request = new PayReq();
            request.appId = json.getString("appId");
            request.partnerId = json.getString("partnerId");
            request.prepayId = json.getString("prepayId");
            request.nonceStr = json.getString("nonceStr");
            request.timeStamp = json.getString("timeStamp");
            request.packageValue = json.getString("packageValue");
            request.sign = json.getString("sign");
            request.extData = String.valueOf(tid);
            request.transaction = "xl_sdk_wx_pay_req";

            IWXAPI api = WXAPIFactory.createWXAPI(XbaseApiClientProxy.ApiClientHolder.instance.context, mAppId);
            // The install check comes before registerApp, so nothing is registered when WeChat is
            // absent.
            if(!api.isWXAppInstalled()){
                ret = 10003011;
                return ret;
            }

            api.registerApp(mAppId);

            // After this call ret stays 0, which means the request was sent, not that the payment
            // succeeded.
            api.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
            XbaseLog.e("WxPayHelper","sendWeiXinReq error = " + e.getMessage());
            ret = 10003012;
        }

        return ret;
    }

    public static int mapWxPayResult(int errcode)
    {
        // This default covers every errcode not matched by a case below.
        int ret = 10003014;
        XbaseLog.v("WxPayHelper", "acceptWxPayResult errorcode = " + errcode);
        switch (errcode) {
            case 0:
                ret = 0;
                break;
            case -2:
                ret = 10003013;
                break;
            case -4:
                ret = 10003015;
                break;
            default:
                break;
        }
        return ret;
    }
}
