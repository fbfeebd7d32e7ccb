// Stand-in for the Weibo SDK: Weibo is not on this machine, so an authorization reports an error
// and signs no one in.
package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);

    void onError(UiError error);

    void onCancel();
}
