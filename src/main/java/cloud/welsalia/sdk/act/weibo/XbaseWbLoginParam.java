/*
 * Holds the Weibo login inputs; scope defaults to "all" and the other strings to null.
 */
package cloud.welsalia.sdk.act.weibo;

/**
 * 微博登录-输入参数
 */
public class XbaseWbLoginParam {

    public String providerId; // Xbase提供的产品id
    public String appKey; // 申请的微博AppKey
    public String scope = "all"; // 参数填all表示所有的授权选项
    public String redirectUrl; // 申请的微博RedirectUrl
}
