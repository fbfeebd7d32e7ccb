/*
 * Device-code response with the user and device codes, the verification links, and two integer
 * timing fields, expiresIn and interval.
 */
package cloud.welsalia.sdk.auth.model;

public class AuthDeviceCodeResponse {

    public String userCode;
    public String deviceCode;
    public String verificationUrl;
    public String shortUriComplete;
    public String verificationUriComplete;
    public int expiresIn;
    public int interval;

}
