package cloud.welsalia.sdk.auth.model;

/**
 * Answer to a verification code request. email or phoneNumber is not sent by the server: the
 * caller's callback writes back the address the code went to.
 */
public class SendVerificationCodeResponse {

    public String verificationId;
    public boolean isUser;
    public int expiresIn;
    public String email;
    public String phoneNumber;

}
