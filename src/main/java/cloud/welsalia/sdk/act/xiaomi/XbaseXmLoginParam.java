/*
 * Holds the provider id, app id and redirect URL for a Xiaomi login. appId is a boxed Long and may
 * be null.
 */
package cloud.welsalia.sdk.act.xiaomi;

public class XbaseXmLoginParam {

    public String providerId;
    public Long appId;
    public String redirectUrl;

}
