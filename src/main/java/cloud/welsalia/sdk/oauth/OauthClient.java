/*
 * Declares an empty interface, with no members, that Oauth2Client implements.
 */
package cloud.welsalia.sdk.oauth;

public interface OauthClient {
}
