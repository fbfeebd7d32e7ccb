/*
 * Bind request for a phone number or email, with verification and sudo tokens and the inherited
 * clientId.
 */
package cloud.welsalia.sdk.auth.model;

public class PhoneOrEmailBindRequest extends BaseRequest{

    public String phoneNumber;
    public String email;
    public String verificationToken;
    public String sudoToken;
}
