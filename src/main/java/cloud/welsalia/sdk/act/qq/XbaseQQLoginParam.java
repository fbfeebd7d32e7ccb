/*
 * Holds the provider id, app id and login scope; scope defaults to "all".
 */
package cloud.welsalia.sdk.act.qq;

public class XbaseQQLoginParam {
    public String providerId;
    public String appId;
    public String scope = "all";
}
