package cloud.welsalia.sdk.task.thirdlogin.bind;

/**
 * 第三方登录绑定手机号的回调接口
 */
public interface UserThirdLoginBindMobileCallBack {
    /*
        返回绑定手机号的结果
    */
    void onThirdLoginBindMobile(int result, String thirdAppID,String mobile, String msg,int review);

    /*
        返回第三方应用的 AppID
    */
    String getThirdAppId();

}
