/*
 * Pairs a user id with an access token.
 */
package cloud.welsalia.sdk.auth.model;

public class ProfileCred {

    /**
     * 用户 Id
     */
    public String userid;

    /**
     * 访问令牌
     */
    public String accessToken;


}
