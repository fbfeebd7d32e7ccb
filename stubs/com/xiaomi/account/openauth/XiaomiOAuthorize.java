// Stand-in for the Xiaomi account OAuth SDK: no Xiaomi account service is on this machine, so a
// request for a code ends cancelled and signs no one in.
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;
import android.app.Activity;

public class XiaomiOAuthorize {
    private long appId;
    private String redirectUrl;

    public XiaomiOAuthorize setAppId(long appId) {
        this.appId = appId;
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetOAuthCode(Activity activity) {
        return () -> {
            throw new OperationCanceledException("no Xiaomi account service for app " + appId);
        };
    }
}
