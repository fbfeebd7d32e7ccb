/*
 * Reset request with a phone number or email, captcha and verification tokens, and the new
 * password, plus the inherited clientId.
 */
package cloud.welsalia.sdk.auth.model;

public class AuthResetRequest extends BaseRequest{

    public String phoneNumber;
    public String email;
    public String captchaToken;
    public String newPassword;
    public String verificationToken;

}
