/*
 * Callbacks for session-wide login events; the two failure callbacks receive the ErrorException
 * that caused them.
 */
package cloud.welsalia.sdk;

import cloud.welsalia.sdk.oauth.ErrorException;

public interface XbaseIGlobalListener {

    /**
     * SDK登录状态失效时调用
     */
    boolean onLogout(ErrorException aqVerifyError);

    /**
     * 账号登录成功
     */
    boolean onLoginSuccess();


    /**
     * 账号登录失败
     */
    boolean onLoginError(ErrorException aqVerifyError);


}
