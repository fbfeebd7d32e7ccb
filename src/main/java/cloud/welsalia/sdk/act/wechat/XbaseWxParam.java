/*
 * Holds the two WeChat login inputs, both defaulting to empty strings.
 */
package cloud.welsalia.sdk.act.wechat;

/**
 * 微信登录-输入参数
 */
public class XbaseWxParam {

    public String providerId = ""; // Xbase提供的产品id
    public String appId = ""; // 申请的微信AppId
}
