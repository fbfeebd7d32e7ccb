/*
 * Sudo token request with a verification token field, a password field and the inherited clientId.
 */
package cloud.welsalia.sdk.auth.model;

public class SudoTokenRequest extends BaseRequest {

    public String verificationToken;
    public String password;


}
