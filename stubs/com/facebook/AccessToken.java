// Stand-in for the Facebook SDK (login): it signs no one in by itself. Its login screen is not
// here: a login starts an activity that nothing on this machine answers.
package com.facebook;

import java.util.Date;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final Date expires;

    private final String applicationId;

    public AccessToken(String token, Date expires) {
        this(token, "", expires);
    }

    public AccessToken(String token, String applicationId, Date expires) {
        this.token = token;
        this.applicationId = applicationId;
        this.expires = expires;
    }

    /** The current access token, null when no one is logged in. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    /** Whether the current token is there and not expired. */
    public static boolean isCurrentAccessTokenActive() {
        return current != null && !current.isExpired();
    }

    /** Whether this token has expired. */
    public boolean isExpired() {
        return new Date().after(expires);
    }

    public String getToken() {
        return token;
    }

    /** The Facebook app that the token was given to. */
    public String getApplicationId() {
        return applicationId;
    }
}
