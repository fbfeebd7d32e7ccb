/*
 * Carries a provider id and a timeout for a quick login, defaulting to 5000.
 */
package cloud.welsalia.sdk.act.ali;

public class XbaseAliQuickLoginParam {
    public int timeout = 5000;
    public String providerId;
}
