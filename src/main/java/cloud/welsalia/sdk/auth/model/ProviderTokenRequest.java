package cloud.welsalia.sdk.auth.model;

/**
 * Exchanges what a third-party sign-in returned (an authorization code or an access token) for a
 * provider token of the account server.
 */
public class ProviderTokenRequest extends BaseRequest {

    public String providerId;
    public String providerCode;
    public String providerAccessToken;

}
