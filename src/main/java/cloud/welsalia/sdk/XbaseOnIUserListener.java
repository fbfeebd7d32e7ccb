package cloud.welsalia.sdk;

import cloud.welsalia.sdk.auth.model.CaptchaTokenRsp;

/**
 * 用户相关变化回调
 */
public interface XbaseOnIUserListener {
    /**
     * 当本地登录验证成功时回访
     * @param errCode       错误码 成功是 XbaseErrorCode.SUCCESS
     * @param errMsg        错误信息
     * @param uid           用户登录后的ID
     * @param extra         额外扩展
     */
    boolean onUserLogin(int errCode, String errMsg, String uid, Object extra, int requestToken);

    /**
     * 退出登录
     * @param errCode           错误码 XbaseErrorCode.SUCCESS
     * @param errMsg            验证失败原因
     * @param uid               用户ID
     * @param extra             相关扩展
     */
    boolean onUserLogout(int errCode, String errMsg, String uid, String extra, Object data, int requestToken);

    /**
     * 切换用户成功后回调
     * @param errCode           错误码
     * @param errMsg            错误消息
     * @param tToken             账号
     * @param extra             扩展字段
     */
    boolean onUserTokenLogin(int errCode, String errMsg, String tToken, Object extra, int requestToken);

    /**
     * 当本地登录验证成功时回访
     * @param errCode       错误码 成功是 XbaseErrorCode.SUCCESS
     * @param errMsg        错误信息
     * @param tToken           用户登录后的ID
     * @param extra         额外扩展
     */
    boolean onUserThirdLogin(int errCode, String errMsg, String tToken, int tFrom, Object extra, int requestToken);

    /**
     * 邮箱注册后回调
     * @param errCode       错误码 XbaseErrorCode.SUCCESS
     * @param errMsg        错误信息
     * @param mailStr       返回的邮件地址
     */
    boolean onUserMailRegister(int errCode, String errMsg, String mailStr, boolean isShowProtocol, Object extra, int requestToken);


    /**
     * aq绑定手机后回调
     */
    boolean onUserAqBindMobile(int errCode, String errMsg, String phoneNum, Object extra, int requestToken);

    /**
     * Reports the review panel result. As in the other callbacks, errCode takes XbaseErrorCode
     * values, with SUCCESS (0) on success, and errMsg holds the matching text.
     */
    boolean onUserReviewPanel(int errCode, String errMsg, Object extra, int requestToken);

    /**
     * Delivers the captcha token result in captchaTokenRsp, together with the errCode and errMsg
     * for the request. XbaseBaseUserListener returns false here unless a subclass overrides it.
     */
    boolean onCaptchaToken(int errCode, String errMsg, CaptchaTokenRsp captchaTokenRsp, Object extra, int requestToken);

}
