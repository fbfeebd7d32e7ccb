// Stand-in for the Weibo SDK: Weibo is not on this machine, so an authorization reports an error
// and signs no one in.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String accessToken;

    public Oauth2AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
