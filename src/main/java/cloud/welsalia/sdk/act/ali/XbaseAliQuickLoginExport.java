/*
 * Wraps a single PhoneNumberAuthHelper, fetched and given the auth SDK info when the object is
 * built, so every helper call made later uses that configured instance. Most methods pass their
 * arguments straight to the helper. simpCheckEnvLoginAvailable turns the helper's listener result
 * into an XbaseCallback success or error. quickLogin skips the helper and sends the login
 * parameter to the shared API client proxy.
 */
package cloud.welsalia.sdk.act.ali;

import android.content.Context;

import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PnsReporter;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class XbaseAliQuickLoginExport {

    private PhoneNumberAuthHelper mAuthHelper;


    /**
     * The constructor must run before any helper call, since it is the only place mAuthHelper is
     * assigned and given the SDK info.
     */
    public XbaseAliQuickLoginExport(Context context, String authSdkInfo) {

        mAuthHelper = PhoneNumberAuthHelper.getInstance(context);
        mAuthHelper.setAuthSDKInfo(authSdkInfo);
    }


    public void checkEnvAvailable(int authType, TokenResultListener listener) {
        mAuthHelper.checkEnvAvailable(authType, listener);
    }

    public void getLoginMaskPhone(int timeout, OnLoginPhoneListener listener) {
        mAuthHelper.getLoginMaskPhone(timeout, listener);
    }

    public PnsReporter getReporter() {
        return mAuthHelper.getReporter();
    }


    public void innerGetLoginToken(int timeout, TokenResultListener listener) {
        mAuthHelper.getLoginToken(timeout, listener);
    }


    /**
     * Checks the environment with auth type 2. A failure callback and an unexpected success code
     * both report ErrorException 10002017 with the helper's raw message.
     */
    public void simpCheckEnvLoginAvailable(final XbaseCallback<Void> callback) {

        mAuthHelper.checkEnvAvailable(2, new TokenResultListener() {
            @Override
            public void onTokenFailed(String s) {
                XbaseLog.i("XbaseAliQuickLoginExport","check env error："+s);
                callback.onError(new ErrorException(10002017,XbaseErrorCode.getNameByCode(10002017),s));
            }

            @Override
            public void onTokenSuccess(String s) {
                XbaseLog.i("XbaseAliQuickLoginExport","check env success："+s);

                try {
                    TokenRet tk = TokenRet.fromJson(s);
                    // only result code 600024 counts as an available environment
                    if ("600024".equals(tk.getCode())){
                        callback.onSuccess(null);
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                callback.onError(new ErrorException(10002017,XbaseErrorCode.getNameByCode(10002017),s));

            }
        });
    }

    /**
     * Does not use mAuthHelper; the call goes to the proxy's shared instance with login type 35.
     */
    public void quickLogin(XbaseAliQuickLoginParam param, final XbaseCallback<Void> callback) {

        XbaseApiClientProxy.ApiClientHolder.instance.thirdPartyLogin(35,param,callback);
    }


}
