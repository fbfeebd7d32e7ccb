/*
 * Exposes one shared Base64Encoder through a static field, used by the byte-array adapter in
 * Utils.
 */
package cloud.welsalia.sdk.oauth.base64;

public class Base64 {
    public static final  Encoder encoder = new Base64Encoder();
}
