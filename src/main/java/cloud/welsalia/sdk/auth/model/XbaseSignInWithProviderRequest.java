/*
 * Provider sign-in body with a provider token, a syncProfile flag that defaults to false, and the
 * inherited clientId.
 */
package cloud.welsalia.sdk.auth.model;

public class XbaseSignInWithProviderRequest extends BaseRequest {

    public String providerToken;
    public boolean syncProfile;

}
