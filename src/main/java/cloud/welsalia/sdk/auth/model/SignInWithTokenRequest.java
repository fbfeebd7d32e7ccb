package cloud.welsalia.sdk.auth.model;

/**
 * Sign-in with a one-time sign-in token issued to the client.
 */
public class SignInWithTokenRequest extends BaseRequest {

    public String clientSecret;
    public String signinToken;
    public String provider;

}
