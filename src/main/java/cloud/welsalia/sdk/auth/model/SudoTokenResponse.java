/*
 * Holds the sudoToken string, a field that PhoneOrEmailBindRequest also carries.
 */
package cloud.welsalia.sdk.auth.model;

public class SudoTokenResponse {
    public String sudoToken;
}
