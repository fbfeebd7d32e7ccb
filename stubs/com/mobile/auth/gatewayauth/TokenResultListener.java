// Stand-in for the Alibaba number authentication SDK (one-tap phone login): no carrier
// gateway is reachable here, so the environment check and every token request fail.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
