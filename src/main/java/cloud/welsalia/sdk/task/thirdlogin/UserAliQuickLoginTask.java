/*
 * Signs in through the carrier gateway one-tap SDK in two steps chosen by loginStep. Step 0 asks
 * the SDK for a token within the configured timeout. When the result code is "600000", it keeps
 * the token and re-enters at step 1. Step 1 sends the token with the provider id to
 * signInByProvider and completes with either the result or the error. A canceled task runs no
 * step.
 */
package cloud.welsalia.sdk.task.thirdlogin;

import cloud.welsalia.sdk.act.ali.XbaseAliQuickLoginParam;
import cloud.welsalia.sdk.auth.model.ProviderTokenRequest;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class UserAliQuickLoginTask extends UserThirdLoginTask {

    /**
     * Must be set before execute runs; step 0 reads its timeout and step 1 reads its providerId.
     */
    public XbaseAliQuickLoginParam loginParam;
    /**
     * Written by step 0's success callback and read by step 1, so step 1 relies on step 0 having
     * succeeded.
     */
    public String providerToken;

    public UserAliQuickLoginTask(XbaseApiClientProxy proxy) {
        super(proxy);
    }

    @Override
    public void prepare() {

    }

    @Override
    public boolean execute() {
        // A canceled task skips both steps and returns false instead of true.
        if (TASKSTATE.TS_CANCELED == state) {
            return false;
        }

        state = TASKSTATE.TS_DOING;
        if (loginStep == 0) {
            proxy.quickLoginExport.innerGetLoginToken(loginParam.timeout, new TokenResultListener() {
                @Override
                public void onTokenSuccess(String s) {
                    XbaseLog.d("UserAliQuickLoginTask", "onTokenSuccess=====：");
                    try {
                        TokenRet tokenRet = TokenRet.fromJson(s);
                        if ("600000".equals(tokenRet.getCode())) {
                            XbaseLog.i("UserAliQuickLoginTask", "获取token成功：");
                            providerToken = tokenRet.getToken();
                            goToStep(1);
                        } else {
                            // Any code other than "600000", or a reply that cannot be parsed,
                            // fails with 10002015 and removes the task.
                            fail(10002015, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fail(10002015, true);
                    }
                }

                @Override
                public void onTokenFailed(String s) {
                    XbaseLog.e("UserAliQuickLoginTask", "获取token失败：" + s);
                    int code = 10002015;
                    try {
                        String aliCode = TokenRet.fromJson(s).getCode();
                        // Only these two codes map to 10002016; any other code, or an unparsable
                        // reply, keeps 10002015.
                        if ("700000".equals(aliCode) || "700001".equals(aliCode)) {
                            code = 10002016;
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    fail(code, true);
                }
            });

        } else if (loginStep == 1) {
            ProviderTokenRequest request = new ProviderTokenRequest();
            request.providerId = loginParam.providerId;
            request.providerAccessToken = providerToken;
            proxy.authApis.signInByProvider(request, new XbaseCallback<Void>() {

                @Override
                public void onSuccess(Void unused) {
                    XbaseLog.d("UserAliQuickLoginTask", "aliql login success");
                    // Success completes with the callback's Void value.
                    complete(unused);
                }

                @Override
                public void onError(ErrorException exception) {
                    exception.printStackTrace();
                    // Errors are also handed to complete, but as the exception object.
                    complete(exception);
                }
            });
        }

        // Returns true for both steps, and also for a loginStep that matches neither branch and so
        // does nothing.
        return true;
    }
}
