/*
 * Implements all eight callbacks of XbaseOnIUserListener with bodies that only return false, so a
 * subclass can override just the callbacks it needs.
 */
package cloud.welsalia.sdk;

import cloud.welsalia.sdk.auth.model.CaptchaTokenRsp;

public class XbaseBaseUserListener implements XbaseOnIUserListener {

    /**
     * Parameter names differ from the interface (code and desc rather than errCode and errMsg),
     * but positions and types match, so overrides follow the interface order.
     */
    @Override
    public boolean onUserLogin(int code, String desc, String token, Object data, int requestToken) {
        return false;
    }

    @Override
    public boolean onUserLogout(int code, String desc, String userId, String token, Object data, int requestToken) {
        return false;
    }

    @Override
    public boolean onUserTokenLogin(int code, String desc, String userId, Object data, int requestToken) {
        return false;
    }

    @Override
    public boolean onUserThirdLogin(int code, String desc, String token, int platform, Object data, int requestToken) {
        return false;
    }

    /**
     * The boolean b here is the interface's isShowProtocol argument, in the same position.
     */
    @Override
    public boolean onUserMailRegister(int code, String desc, String msg, boolean b, Object data, int requestToken) {
        return false;
    }

    @Override
    public boolean onUserAqBindMobile(int code, String desc, String msg, Object data, int requestToken) {
        return false;
    }

    @Override
    public boolean onUserReviewPanel(int code, String desc, Object data, int requestToken) {
        return false;
    }

    @Override
    public boolean onCaptchaToken(int code, String desc, CaptchaTokenRsp captchaTokenRsp, Object data, int requestToken) {
        return false;
    }
}
