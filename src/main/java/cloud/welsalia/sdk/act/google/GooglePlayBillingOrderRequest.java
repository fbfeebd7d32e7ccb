/*
 * Sends a Google Play order to the SDK's payment server. request turns an
 * XbaseGooglePlayBillingParam into a form-encoded body through genParams, then postOrderRequest
 * posts it asynchronously to the pay host. Besides the order fields, the body carries the session
 * token and app and device details from the shared XbaseApiClientProxy. The outcome goes to the
 * IGooglePlayBillingOrder given to the constructor: code 0 with the response text on success, code
 * 2 with the ErrorException on failure.
 */
package cloud.welsalia.sdk.act.google;

import android.os.Build;
import android.text.TextUtils;

import cloud.welsalia.sdk.auth.AuthConst;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.base.encrypt.URLCoder;
import cloud.welsalia.sdk.config.XbaseHostManager;
import cloud.welsalia.sdk.device.XLDeviceGen;
import cloud.welsalia.common.utils.DeviceInfo;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.Oauth2Client;
import cloud.welsalia.sdk.oauth.Options;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.param.XbaseGooglePlayBillingParam;
import cloud.welsalia.sdk.stat.StatHelper;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

/**
 * 将商品订单请求到服务器
 */
public class GooglePlayBillingOrderRequest {

    private static final String TAG = "GooglePlayBillingOrderRequest";

    /**
     * errCode is 0 with httpResponse set, or 2 with errorException set, as deliveryResponse is
     * called.
     */
    public interface IGooglePlayBillingOrder {
        void onGooglePlayBillingOrder(int errCode, String httpResponse, ErrorException errorException);
    }

    /**
     * May be null, in which case results are dropped.
     */
    private IGooglePlayBillingOrder mIGooglePlayBillingOrder;

    public GooglePlayBillingOrderRequest(IGooglePlayBillingOrder iGooglePlayBillingOrder) {
        mIGooglePlayBillingOrder = iGooglePlayBillingOrder;
    }

    /**
     * 封装参数
     */
    public String genParams(XbaseGooglePlayBillingParam param) {
        // Fields are joined as key=value pairs with &, ending at ext2 with no trailing separator.
        // Only the session token is URL-encoded, in getToken; the other values are appended as
        // they are.
        StringBuffer buffer = new StringBuffer();
        buffer.append("sessionid=");
        buffer.append(getToken());
        buffer.append("&");
        buffer.append("userid=");
        buffer.append(param.mUserId);
        buffer.append("&");
        buffer.append("paytype=");
        buffer.append(param.mPayType);
        buffer.append("&");
        buffer.append("paytypeExt=");
        buffer.append(getPayTypeExt(param));
        buffer.append("&");
        buffer.append("currency=");
        buffer.append(param.getCurrency());
        buffer.append("&");
        buffer.append("productId=");
        buffer.append(param.mProductId);
        buffer.append("&");
        buffer.append("peerId=");
        buffer.append("android");
        buffer.append("&");
        buffer.append("mref=");
        buffer.append(param.getSource());
        buffer.append("&");
        buffer.append("referfrom=");
        buffer.append(param.getReferFrom());
        buffer.append("&");
        buffer.append("mAid=");
        buffer.append(param.getAid());
        buffer.append("&");
        buffer.append("aidfrom=");
        buffer.append(param.getAidFrom());
        buffer.append("&");

        buffer.append("xAppName=");
        XbaseApiClientProxy proxy = XbaseApiClientProxy.ApiClientHolder.instance;
        // For a package named com.example.app this gives ANDROID-com.example.app.
        buffer.append("ANDROID-" + proxy.context.getApplicationInfo().packageName);
        buffer.append("&");
        buffer.append("xSdkVersion=");
        buffer.append(proxy.sdkVersion);
        buffer.append("&");
        buffer.append("xDeviceId=");
        buffer.append(XLDeviceGen.XLDeviceGenHolder.instance.getDeviceId());
        buffer.append("&");
        buffer.append("xDeviceName=");
        buffer.append(DeviceInfo.getDeviceName());
        buffer.append("&");
        buffer.append("xDeviceModel=");
        buffer.append(DeviceInfo.getDeviceModelName());
        buffer.append("&");
        buffer.append("xOSVersion=");
        buffer.append(Build.VERSION.RELEASE);
        buffer.append("&");
        buffer.append("xClientVersion=");
        buffer.append(proxy.option.getClientVersion());
        buffer.append("&");
        buffer.append("xPlatformVersion=");
        buffer.append("10");
        buffer.append("&");
        buffer.append("ext2=");
        buffer.append(param.getParamExt());

        return buffer.toString();
    }

    /**
     * 获取XbaseClientToken
     */
    private String getToken() {
        // A null or empty access token gives an empty value, so the body starts with sessionid=&.
        String strToken =  XbaseApiClientProxy.ApiClientHolder.instance.getAccessToken();

        if (!TextUtils.isEmpty(strToken)) {
            return URLCoder.encode(strToken, "UTF-8");
        }

        return "";
    }

    private String getPayTypeExt(XbaseGooglePlayBillingParam param) {
        // A non-empty mPaytypeExt is sent unchanged, and the JSON below is not built.
        if (!TextUtils.isEmpty(param.mPaytypeExt)) {
            return param.mPaytypeExt;
        }

        String promotionalId = TextUtils.isEmpty(param.mOfferId) ? "" : param.mOfferId;
        String prorationMode = "";
        if (param.mGGSubParam != null) {
            int mode = param.mGGSubParam.mProrationMode;
            // Mode 0, or a null mGGSubParam, leaves proration_mode empty.
            prorationMode = mode == 0 ? "" : transGPReverse(mode);
        }

        // Example: no offer id and mode 3 give {"promotional_id":"",
        // "proration_mode":"WITHOUT_PRORATION"}.
        return String.format("{\"promotional_id\":\"%s\", \"proration_mode\":\"%s\"}", promotionalId, prorationMode);
    }

    private String transGPReverse(int mode) {
        // Modes 1 to 5 map to names; any other value returns an empty string.
        switch (mode) {
            case 1:
                return "WITH_TIME_PRORATION";

            case 2:
                return "CHARGE_PRORATED_PRICE";

            case 3:
                return "WITHOUT_PRORATION";

            case 4:
                return "DEFERRED";

            case 5:
                return "CHARGE_FULL_PRICE";
        }

        return "";
    }

    // 日志中隐去会话凭证
    private static String maskSessionId(String postParams) {
        // Only the first sessionid value, up to the next &, is replaced: sessionid=abc&userid=1
        // becomes sessionid=***&userid=1. A null input stays null.
        return postParams == null ? null : postParams.replaceFirst("sessionid=[^&]*", "sessionid=***");
    }

    /**
     * 请求支付订单
     */
    public void postOrderRequest(String postParams){
        // The URL is the configured mPayOrigin plus a fixed path from AuthConst.
        String url = XbaseHostManager.getInstance().hostConfig.mPayOrigin + AuthConst.GOOGLE__PLAY_INAPP_PAY;

        // The log and the StatHelper record both get the masked body, not the raw token.
        XbaseLog.v(TAG, "GooglePlayBillingOrderRequest param = " + maskSessionId(postParams));
        StatHelper.getInstance().save("GooglePlayBillingOrderRequest param: " + maskSessionId(postParams));

        // The body is sent as a POST with the form content type, and the two callbacks map to
        // deliveryResponse codes 2 and 0.
        Oauth2Client.Oauth2ClientHolder.instance.requestAsync(url, new Options(String.class).method("POST").body(postParams)
                .header("Content-Type", "application/x-www-form-urlencoded").callback(new XbaseCallback<String>() {
            @Override
            public void onError(ErrorException error) {
                error.printStackTrace();
                XbaseLog.e(TAG, "order request error: " + error.getError());
                StatHelper.getInstance().save("order request error: " + error.getError());
                deliveryResponse(2, null, error);
            }

            @Override
            public void onSuccess(String response) {
                XbaseLog.d(TAG, "order request success: " + response);
                StatHelper.getInstance().save("order request success");
                // The response text is passed on raw, without parsing.
                deliveryResponse(0, response, null);
            }
        }));
    }

    private void deliveryResponse(int retCode, String httpResponse, ErrorException errorException) {
        // 回传回去
        if (mIGooglePlayBillingOrder != null) {
            mIGooglePlayBillingOrder.onGooglePlayBillingOrder(retCode, httpResponse, errorException);
        }
    }

    public void request(XbaseGooglePlayBillingParam billingParam) {
        // Builds and sends in one call. genParams runs on the caller's thread before the
        // asynchronous request starts.
        String postParams = genParams(billingParam);
        postOrderRequest(postParams);
    }
}
