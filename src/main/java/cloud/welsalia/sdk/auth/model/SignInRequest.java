package cloud.welsalia.sdk.auth.model;

/**
 * Sign-in with a user name (email or phone) and either a password or a verification token.
 */
public class SignInRequest extends BaseRequest {

    public String clientSecret;
    public String username;
    public String password;
    public String verificationToken;
    public String captchaToken;

}
