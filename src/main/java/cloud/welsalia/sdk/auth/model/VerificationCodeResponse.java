package cloud.welsalia.sdk.auth.model;

/**
 * A checked verification code, traded for the token that sign-in and sign-up take.
 */
public class VerificationCodeResponse {

    public String verificationToken;
    public int expiresIn;

}
