/*
 * Turns one XbasePayParam into the query strings sent with the various order and contract
 * requests. Each generator appends key=value pairs joined by &, taking order fields from the
 * wrapped param, the access token from the shared XbaseApiClientProxy instance, and app, SDK and
 * device details from that proxy, XbaseApiClient and DeviceInfo. Values are appended exactly as
 * the getters return them: the token is the only value encoded here, and getParamExt may encode
 * its own value. Some channels need a more specific param type, so the builders cast the wrapped
 * param to XbaseWxPayParam or XbaseAliPayParam when the channel asks for their extra fields.
 */
package cloud.welsalia.sdk.param;

import android.text.TextUtils;

import cloud.welsalia.sdk.XbaseApiClient;
import cloud.welsalia.sdk.act.ali.XbaseAliPayParam;
import cloud.welsalia.sdk.act.wechat.XbaseWxPayParam;
import cloud.welsalia.sdk.base.encrypt.URLCoder;
import cloud.welsalia.common.utils.DeviceInfo;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

public class XbasePayUrlParam extends XbasePayUrlParamBase{
    /**
     * Set once by the constructor and never replaced. When it is null, generateOrderUrl,
     * generateOrderUrlNew, both contract builders and generateGpBillingOrderUrl return an empty
     * string instead of a query.
     */
    private XbasePayParam mXbasePayParam = null;

    public XbasePayUrlParam(XbasePayParam payParam){
        mXbasePayParam = payParam;
    }

    /**
     * Reads the access token from the proxy singleton on every call, so each query carries the
     * token that is current when it is built. A null or empty token gives an empty value, which
     * yields "sessionid=&" rather than a missing key. Any other token goes through URLCoder.encode
     * with UTF-8.
     */
    private String getToken(){
        String sessionid = XbaseApiClientProxy.ApiClientHolder.instance.getAccessToken();
        if(!TextUtils.isEmpty(sessionid)){
            return URLCoder.encode(sessionid, "UTF-8");
        }
        return "";
    }

    @Override
    public String generateCommonPayOrderUrl(String payType) {
        return "";
    }

    @Override
    public String generateOrderUrlNewEx(String payType) {
        StringBuffer payInfoStr = new StringBuffer();

            payInfoStr.append("sessionid=");
            payInfoStr.append(getToken());
            payInfoStr.append("&");
            payInfoStr.append("userid=");
            // A null user id is appended by StringBuffer as the text null, which gives
            // userid=null.
            payInfoStr.append(mXbasePayParam.getUserId());
            payInfoStr.append("&");
            payInfoStr.append("paytype=");
            payInfoStr.append(payType);
            payInfoStr.append("&");
            payInfoStr.append("num=");
            payInfoStr.append(mXbasePayParam.getNum());
            payInfoStr.append("&");
            payInfoStr.append("currency=");
            payInfoStr.append(mXbasePayParam.getCurrency());
            payInfoStr.append("&");
            payInfoStr.append("productId=");
            payInfoStr.append(mXbasePayParam.getBizNo());
            payInfoStr.append("&");
            // Filled from getPayPrice. An XbaseGooglePlayBillingParam always returns "", so for it
            // the pair reads rmb=.
            payInfoStr.append("rmb=");
            payInfoStr.append(mXbasePayParam.getPayPrice());
            payInfoStr.append("&");
            payInfoStr.append("peerId=");
            // peerId is the fixed literal android in every builder here.
            payInfoStr.append("android");
            payInfoStr.append("&");
            payInfoStr.append("mref=");
            payInfoStr.append(mXbasePayParam.getSource());
            payInfoStr.append("&");
            payInfoStr.append("referfrom=");
            payInfoStr.append(mXbasePayParam.getReferFrom());
            payInfoStr.append("&");
            payInfoStr.append("mAid=");
            payInfoStr.append(mXbasePayParam.getAid());
            payInfoStr.append("&");
            payInfoStr.append("aidfrom=");
            payInfoStr.append(mXbasePayParam.getAidFrom());
            payInfoStr.append("&");
            payInfoStr.append("xAppName=");
            // This is the same proxy instance that getToken reads. It also supplies the package
            // name, the SDK version and, through its option object, the client version.
            XbaseApiClientProxy proxy = XbaseApiClientProxy.ApiClientHolder.instance;
            payInfoStr.append("ANDROID-" + proxy.getPackageName());
            payInfoStr.append("&");
            payInfoStr.append("xSdkVersion=");
            payInfoStr.append(proxy.sdkVersion);
            payInfoStr.append("&");
            payInfoStr.append("xDeviceId=");
            // The device id comes from the XbaseApiClient singleton rather than from the proxy
            // used for the other x fields.
            payInfoStr.append(XbaseApiClient.getInstance().getDeviceID());
            payInfoStr.append("&");
            payInfoStr.append("xDeviceName=");
            payInfoStr.append(DeviceInfo.getDeviceName());
            payInfoStr.append("&");
            payInfoStr.append("xDeviceModel=");
            payInfoStr.append(DeviceInfo.getDeviceModelName());
            payInfoStr.append("&");
            payInfoStr.append("xOSVersion=");
            payInfoStr.append(android.os.Build.VERSION.RELEASE);
            payInfoStr.append("&");
            payInfoStr.append("xClientVersion=");
            payInfoStr.append(proxy.option.getClientVersion());
            payInfoStr.append("&");
            payInfoStr.append("xPlatformVersion=");
            // Always the constant from XbasePayUrlParamBase, so every builder that sends this key
            // sends xPlatformVersion=10.
            payInfoStr.append(XbasePayUrlParamBase.XL_PAY_PLF);
            payInfoStr.append("&");
            // ext2 is the last pair and has no trailing &, so any new pair must go before it and
            // bring its own separator.
            payInfoStr.append("ext2=");
            payInfoStr.append(mXbasePayParam.getParamExt());


        return payInfoStr.toString();
    }

    @Override
    public String generateOrderUrl(String payType) {
        StringBuffer payInfoStr = new StringBuffer();

        if(mXbasePayParam != null){
            payInfoStr.append("version=");
            payInfoStr.append("v2.0");
            payInfoStr.append("&");
            payInfoStr.append("sessionid=");
            payInfoStr.append(getToken());
            payInfoStr.append("&");
            payInfoStr.append("userid=");
            payInfoStr.append(mXbasePayParam.getUserId());
            payInfoStr.append("&");

            //微信支付使用细化的加一下
            if(payType == "W1"){
                // For W1 the wrapped param must be an XbaseWxPayParam, or this cast throws
                // ClassCastException. Its app id is sent as other1 between userid and paytype, and
                // other pay types omit other1 entirely.
                XbaseWxPayParam wxPayParam = (XbaseWxPayParam)mXbasePayParam;
                payInfoStr.append("other1=");
                payInfoStr.append(wxPayParam.getWxAppId());
                payInfoStr.append("&");
            }

            payInfoStr.append("paytype=");
            payInfoStr.append(payType);
            payInfoStr.append("&");
            payInfoStr.append("num=");
            payInfoStr.append(mXbasePayParam.getNum());
            payInfoStr.append("&");
            payInfoStr.append("bizno=");
            payInfoStr.append(mXbasePayParam.getBizNo());
            payInfoStr.append("&");
            payInfoStr.append("cash=");
            // getCash is always empty for XbaseGooglePlayBillingParam, so for that param this pair
            // reads cash=.
            payInfoStr.append(mXbasePayParam.getCash());
            payInfoStr.append("&");
            payInfoStr.append("peerId=");
            payInfoStr.append("android");
            payInfoStr.append("&");
            payInfoStr.append("mref=");
            payInfoStr.append(mXbasePayParam.getSource());
            payInfoStr.append("&");
            payInfoStr.append("referfrom=");
            payInfoStr.append(mXbasePayParam.getReferFrom());
            payInfoStr.append("&");
            payInfoStr.append("mAid=");
            payInfoStr.append(mXbasePayParam.getAid());
            payInfoStr.append("&");
            payInfoStr.append("aidfrom=");
            payInfoStr.append(mXbasePayParam.getAidFrom());
            payInfoStr.append("&");
            payInfoStr.append("xAppName=");
            XbaseApiClientProxy proxy = XbaseApiClientProxy.ApiClientHolder.instance;
            payInfoStr.append("ANDROID-" + proxy.getPackageName());
            payInfoStr.append("&");
            payInfoStr.append("xSdkVersion=");
            payInfoStr.append(proxy.sdkVersion);
            payInfoStr.append("&");
            payInfoStr.append("xDeviceId=");
            payInfoStr.append(XbaseApiClient.getInstance().getDeviceID());
            payInfoStr.append("&");
            payInfoStr.append("xDeviceName=");
            payInfoStr.append(DeviceInfo.getDeviceName());
            payInfoStr.append("&");
            payInfoStr.append("xDeviceModel=");
            payInfoStr.append(DeviceInfo.getDeviceModelName());
            payInfoStr.append("&");
            payInfoStr.append("xOSVersion=");
            payInfoStr.append(android.os.Build.VERSION.RELEASE);
            payInfoStr.append("&");
            payInfoStr.append("xClientVersion=");
            payInfoStr.append(proxy.option.getClientVersion());
            payInfoStr.append("&");
            payInfoStr.append("xPlatformVersion=");
            payInfoStr.append(XbasePayUrlParamBase.XL_PAY_PLF);
            payInfoStr.append("&");
            payInfoStr.append("extorderid=");
            // The Google Play param reports an unset unique order flag as "", giving extorderid=.
            payInfoStr.append(mXbasePayParam.getUniqueOrderFlag());
            payInfoStr.append("&");
            payInfoStr.append("ext2=");
            payInfoStr.append(mXbasePayParam.getParamExt());

        }

        return payInfoStr.toString();
    }

    @Override
    public String generateOrderUrlNew(String payType) {
        StringBuffer payInfoStr = new StringBuffer();

        if(mXbasePayParam != null) {
            payInfoStr.append("sessionid=");
            payInfoStr.append(getToken());
            payInfoStr.append("&");
            payInfoStr.append("userid=");
            payInfoStr.append(mXbasePayParam.getUserId());
            payInfoStr.append("&");

            String bankValue = "bankNo=";
            //微信支付使用细化的加一下
            if(payType == "W1"){
                // W1 requires an XbaseWxPayParam; its app id becomes the bankNo value.
                XbaseWxPayParam wxPayParam = (XbaseWxPayParam)mXbasePayParam;
                payInfoStr.append(bankValue);
                payInfoStr.append(wxPayParam.getWxAppId());
                payInfoStr.append("&");
            }
            else
            {
                // Other pay types still send the key with an empty value, so the pair reads
                // bankNo=&.
                payInfoStr.append(bankValue);
                payInfoStr.append("");
                payInfoStr.append("&");
            }

            payInfoStr.append("paytype=");
            payInfoStr.append(payType);
            payInfoStr.append("&");
            payInfoStr.append("num=");
            payInfoStr.append(mXbasePayParam.getNum());
            payInfoStr.append("&");
            payInfoStr.append("activeid=");
            payInfoStr.append(mXbasePayParam.getBizNo());
            payInfoStr.append("&");
            payInfoStr.append("rmb=");
            payInfoStr.append(mXbasePayParam.getPayPrice());
            payInfoStr.append("&");
            payInfoStr.append("peerId=");
            payInfoStr.append("android");
            payInfoStr.append("&");
            payInfoStr.append("mref=");
            payInfoStr.append(mXbasePayParam.getSource());
            payInfoStr.append("&");
            payInfoStr.append("referfrom=");
            payInfoStr.append(mXbasePayParam.getReferFrom());
            payInfoStr.append("&");
            payInfoStr.append("mAid=");
            payInfoStr.append(mXbasePayParam.getAid());
            payInfoStr.append("&");
            payInfoStr.append("aidfrom=");
            payInfoStr.append(mXbasePayParam.getAidFrom());
            payInfoStr.append("&");
            payInfoStr.append("xAppName=");
            XbaseApiClientProxy proxy = XbaseApiClientProxy.ApiClientHolder.instance;
            payInfoStr.append("ANDROID-" + proxy.getPackageName());
            payInfoStr.append("&");
            payInfoStr.append("xSdkVersion=");
            payInfoStr.append(proxy.sdkVersion);
            payInfoStr.append("&");
            payInfoStr.append("xDeviceId=");
            payInfoStr.append(XbaseApiClient.getInstance().getDeviceID());
            payInfoStr.append("&");
            payInfoStr.append("xDeviceName=");
            payInfoStr.append(DeviceInfo.getDeviceName());
            payInfoStr.append("&");
            payInfoStr.append("xDeviceModel=");
            payInfoStr.append(DeviceInfo.getDeviceModelName());
            payInfoStr.append("&");
            payInfoStr.append("xOSVersion=");
            payInfoStr.append(android.os.Build.VERSION.RELEASE);
            payInfoStr.append("&");
            payInfoStr.append("xClientVersion=");
            payInfoStr.append(proxy.option.getClientVersion());
            payInfoStr.append("&");
            payInfoStr.append("xPlatformVersion=");
            payInfoStr.append(XbasePayUrlParamBase.XL_PAY_PLF);
            payInfoStr.append("&");
            payInfoStr.append("ext2=");
            payInfoStr.append(mXbasePayParam.getParamExt());

        }
        return payInfoStr.toString();
    }

    @Override
    public String generateOrderUrlV3(String channel, String paytype) {
        StringBuffer payInfoStr = new StringBuffer();

        payInfoStr.append("sessionid=");
        payInfoStr.append(getToken());
        payInfoStr.append("&");
        payInfoStr.append("userid=");
        payInfoStr.append(mXbasePayParam.getUserId());
        payInfoStr.append("&");

        // Example: channel SP with a null or empty paytype sends paytype=SP. Channel SP with
        // paytype X sends paytype=X but still gets the SP extras below.
        paytype = TextUtils.isEmpty(paytype) ? channel : paytype;
        payInfoStr.append("paytype=");
        payInfoStr.append(paytype);
        payInfoStr.append("&");
        payInfoStr.append("num=");
        // getCurrency is an int and is appended as its decimal digits; the Google Play param
        // defaults to 1.
        payInfoStr.append(mXbasePayParam.getNum());
        payInfoStr.append("&");
        payInfoStr.append("currency=");
        payInfoStr.append(mXbasePayParam.getCurrency());
        payInfoStr.append("&");

        payInfoStr.append("productId=");
        payInfoStr.append(mXbasePayParam.getBizNo());
        payInfoStr.append("&");

        payInfoStr.append("rmb=");
        payInfoStr.append(mXbasePayParam.getPayPrice());
        payInfoStr.append("&");

        payInfoStr.append("region=");
        // getRegion never returns null for the Google Play param, so the pair is at least region=.
        payInfoStr.append(mXbasePayParam.getRegion());
        payInfoStr.append("&");

        // The three sign pairs are added together, and only when getSignType is non-empty;
        // getSignMsg and getSignExt are then sent even if they are empty.
        // XbaseGooglePlayBillingParam returns an empty sign type, so its queries never carry them.
        if(!TextUtils.isEmpty(mXbasePayParam.getSignType())) {
            payInfoStr.append("sign_type=");
            payInfoStr.append(mXbasePayParam.getSignType());
            payInfoStr.append("&sign_msg=");
            payInfoStr.append(mXbasePayParam.getSignMsg());
            payInfoStr.append("&sign_ext=");
            payInfoStr.append(mXbasePayParam.getSignExt());
            payInfoStr.append("&");
        }

        payInfoStr.append("peerId=");
        payInfoStr.append("android");
        payInfoStr.append("&");
        payInfoStr.append("mref=");
        payInfoStr.append(mXbasePayParam.getSource());
        payInfoStr.append("&");
        payInfoStr.append("referfrom=");
        payInfoStr.append(mXbasePayParam.getReferFrom());
        payInfoStr.append("&");
        payInfoStr.append("mAid=");
        payInfoStr.append(mXbasePayParam.getAid());
        payInfoStr.append("&");
        payInfoStr.append("aidfrom=");
        payInfoStr.append(mXbasePayParam.getAidFrom());
        payInfoStr.append("&");
        payInfoStr.append("xAppName=");
        XbaseApiClientProxy proxy = XbaseApiClientProxy.ApiClientHolder.instance;
        payInfoStr.append("ANDROID-" + proxy.getPackageName());
        payInfoStr.append("&");
        payInfoStr.append("xSdkVersion=");
        payInfoStr.append(proxy.sdkVersion);
        payInfoStr.append("&");
        payInfoStr.append("xDeviceId=");
        payInfoStr.append(XbaseApiClient.getInstance().getDeviceID());
        payInfoStr.append("&");
        payInfoStr.append("xDeviceName=");
        payInfoStr.append(DeviceInfo.getDeviceName());
        payInfoStr.append("&");
        payInfoStr.append("xDeviceModel=");
        payInfoStr.append(DeviceInfo.getDeviceModelName());
        payInfoStr.append("&");
        payInfoStr.append("xOSVersion=");
        payInfoStr.append(android.os.Build.VERSION.RELEASE);
        payInfoStr.append("&");
        payInfoStr.append("xClientVersion=");
        payInfoStr.append(proxy.option.getClientVersion());
        payInfoStr.append("&");
        payInfoStr.append("xPlatformVersion=");
        payInfoStr.append(XbasePayUrlParamBase.XL_PAY_PLF);
        payInfoStr.append("&");

        if(channel == "W1") {
            // W1 needs an XbaseWxPayParam and adds paytypeExt, the app id as bankNo, and fgUrl,
            // each pair closed with &. A param of any other type throws ClassCastException here.
            XbaseWxPayParam wxPayParam = (XbaseWxPayParam) mXbasePayParam;

            payInfoStr.append("paytypeExt=");
            payInfoStr.append(wxPayParam.getPayTypeExt());
            payInfoStr.append("&bankNo=");
            payInfoStr.append(wxPayParam.getWxAppId());

            payInfoStr.append("&");
            payInfoStr.append("fgUrl=");
            payInfoStr.append(wxPayParam.getFgUrl());
            payInfoStr.append("&");

        }
        else if(channel == "SP" || channel == "SQ") {
            // SP and SQ need an XbaseAliPayParam and add paytypeExt and fgUrl but no bankNo. Any
            // other channel adds nothing here and goes straight to ext2.
            XbaseAliPayParam aliPayParam = (XbaseAliPayParam)mXbasePayParam;
            payInfoStr.append("paytypeExt=");
            payInfoStr.append(aliPayParam.getPayTypeExt());
            payInfoStr.append("&");

            payInfoStr.append("fgUrl=");
            payInfoStr.append(aliPayParam.getFgUrl());

            payInfoStr.append("&");
        }

        payInfoStr.append("ext2=");
        payInfoStr.append(mXbasePayParam.getParamExt());



        return payInfoStr.toString();
    }

    @Override
    public String generateDiscontractUrl(String payType) {
        StringBuffer payInfoStr = new StringBuffer();
        if(mXbasePayParam != null){
            payInfoStr.append("version=");
            payInfoStr.append("v2.0");
            payInfoStr.append("&");

            payInfoStr.append("sessionid=");
            payInfoStr.append(getToken());
            payInfoStr.append("&");
            payInfoStr.append("userid=");
            payInfoStr.append(mXbasePayParam.getUserId());
            payInfoStr.append("&");
            payInfoStr.append("paytype=");
            payInfoStr.append(payType);
            payInfoStr.append("&");
            payInfoStr.append("bizno=");
            payInfoStr.append(mXbasePayParam.getBizNo());
            payInfoStr.append("&");

            payInfoStr.append("peerId=");
            payInfoStr.append("android");
            payInfoStr.append("&");

            payInfoStr.append("ext2=");
            payInfoStr.append(mXbasePayParam.getParamExt());
        }

        return payInfoStr.toString();

    }

    @Override
    public String generateDiscontractUrlV3(String payType) {
        return "";
    }

    @Override
    public String generateQuerycontractUrl(String payType) {
        StringBuffer payInfoStr = new StringBuffer();
        if(mXbasePayParam != null){
            payInfoStr.append("version=");
            payInfoStr.append("v3");
            payInfoStr.append("&");

            payInfoStr.append("sessionid=");
            payInfoStr.append(getToken());
            payInfoStr.append("&");
            payInfoStr.append("userid=");
            payInfoStr.append(mXbasePayParam.getUserId());
            payInfoStr.append("&");
            payInfoStr.append("paytype=");
            payInfoStr.append(payType);
            payInfoStr.append("&");
            payInfoStr.append("bizno=");
            payInfoStr.append(mXbasePayParam.getBizNo());
            payInfoStr.append("&");

            payInfoStr.append("peerId=");
            payInfoStr.append("android");
            payInfoStr.append("&");

            payInfoStr.append("ext2=");
            payInfoStr.append(mXbasePayParam.getParamExt());
        }

        return payInfoStr.toString();
    }

    @Override
    public String generateGpBillingOrderUrl(String payType) {
        StringBuffer payInfoStr = new StringBuffer();

        if(mXbasePayParam != null){
            payInfoStr.append("sessionid=");
            payInfoStr.append(getToken());
            payInfoStr.append("&");
            payInfoStr.append("userid=");
            payInfoStr.append(mXbasePayParam.getUserId());
            payInfoStr.append("&");

            payInfoStr.append("paytype=");
            payInfoStr.append(payType);
            payInfoStr.append("&");

            payInfoStr.append("currency=");
            payInfoStr.append(mXbasePayParam.getCurrency());
            payInfoStr.append("&");


            payInfoStr.append("productId=");
            payInfoStr.append(mXbasePayParam.getBizNo());
            payInfoStr.append("&");

            payInfoStr.append("peerId=");
            payInfoStr.append("android");
            payInfoStr.append("&");

            payInfoStr.append("mref=");
            payInfoStr.append(mXbasePayParam.getSource());
            payInfoStr.append("&");

            payInfoStr.append("referfrom=");
            payInfoStr.append(mXbasePayParam.getReferFrom());
            payInfoStr.append("&");

            payInfoStr.append("mAid=");
            payInfoStr.append(mXbasePayParam.getAid());
            payInfoStr.append("&");
            payInfoStr.append("aidfrom=");
            payInfoStr.append(mXbasePayParam.getAidFrom());
            payInfoStr.append("&");

            payInfoStr.append("xAppName=");
            XbaseApiClientProxy proxy = XbaseApiClientProxy.ApiClientHolder.instance;
            payInfoStr.append("ANDROID-" + proxy.getPackageName());
            payInfoStr.append("&");
            payInfoStr.append("xSdkVersion=");
            payInfoStr.append(proxy.sdkVersion);
            payInfoStr.append("&");

            payInfoStr.append("xDeviceId=");
            payInfoStr.append(XbaseApiClient.getInstance().getDeviceID());
            payInfoStr.append("&");

            payInfoStr.append("xDeviceName=");
            payInfoStr.append(DeviceInfo.getDeviceName());
            payInfoStr.append("&");

            payInfoStr.append("xDeviceModel=");
            payInfoStr.append(DeviceInfo.getDeviceModelName());
            payInfoStr.append("&");

            payInfoStr.append("xOSVersion=");
            payInfoStr.append(android.os.Build.VERSION.RELEASE);
            payInfoStr.append("&");

            payInfoStr.append("xClientVersion=");
            payInfoStr.append(proxy.option.getClientVersion());
            payInfoStr.append("&");

            payInfoStr.append("xPlatformVersion=");
            payInfoStr.append(XbasePayUrlParamBase.XL_PAY_PLF);
            payInfoStr.append("&");

            payInfoStr.append("ext2=");
            payInfoStr.append(mXbasePayParam.getParamExt());

        }
        return payInfoStr.toString();
    }

    @Override
    public String generateContractUrl(String payType) {
        return "";
    }


    @Override
    public String generateSuperContractUrl(String payType) {
        return "";
    }

}
