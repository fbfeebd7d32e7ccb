/*
 * Sign-up body with profile, contact, password, token and client-credential fields. It declares
 * clientId and clientSecret itself rather than extending BaseRequest.
 */
package cloud.welsalia.sdk.auth.model;

public class SignUpRequest {

    public String username;
    public String gender;
    public String phoneNumber;
    public String email;
    public String name;
    public String picture;
    public String verificationToken;
    public String password;
    public String captchaToken;
    public String clientId;
    public String clientSecret;
    public String providerToken;
    public String locale;

}
