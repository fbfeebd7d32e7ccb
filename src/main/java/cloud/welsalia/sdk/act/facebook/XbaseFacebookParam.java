/*
 * Holds a Facebook app id, which starts empty, and a provider id.
 */
package cloud.welsalia.sdk.act.facebook;

public class XbaseFacebookParam {
    public String mAppID = "";
    public String providerId;
}
