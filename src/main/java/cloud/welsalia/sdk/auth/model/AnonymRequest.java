/*
 * Carries a client id and secret. It declares its own clientId instead of extending BaseRequest.
 */
package cloud.welsalia.sdk.auth.model;

public class AnonymRequest {

    public String clientId;
    public String clientSecret;

}
