/*
 * Holds one provider id in a public, mutable field.
 */
package cloud.welsalia.sdk.act.google;

public class XbaseGoogleParam {
    public String providerId;
}
