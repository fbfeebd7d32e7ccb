/*
 * Holds an OAuth access token with its refresh token and lifetime, and derives validity and expiry
 * from those fields.
 */
package cloud.welsalia.sdk.oauth;

import android.text.TextUtils;

import java.util.Date;

/**
 * Represents the access token
 */
public final class Credentials {
    private static final long expiryDelta = 30;
    public String accessToken;
    public String refreshToken;
    public String tokenType;
    public int expiresIn;
    public Date expiresAt;
    public Date createdAt;
    public String userId;
    public String sub;

    public boolean checkIsValid() {
        // Valid only when the access token, refresh token and token type are non-empty, expiresIn
        // is non-zero, and at least one of userId or sub is set.
        return !(TextUtils.isEmpty(this.accessToken) || TextUtils.isEmpty(this.refreshToken) || TextUtils.isEmpty(this.tokenType) || this.expiresIn == 0 || (TextUtils.isEmpty(this.userId) && TextUtils.isEmpty(this.sub)));

    }

    public void initExpiresAt() {
        if (expiresAt == null) {
            // expiresAt becomes now plus expiresIn seconds minus 120; for example, expiresIn 3600
            // gives 58 minutes from now. Does nothing once expiresAt is set, so createdAt is
            // stamped only once.
            long authDuration = (new Date().getTime() / 1000) + this.expiresIn;
            authDuration = authDuration - 120;
            expiresAt = new Date(authDuration * 1000);
            createdAt = new Date();
        }
    }

    public boolean inited() {
        return accessToken != null && !accessToken.isEmpty();

    }

    /**
     * Checks if the access token is expired.
     *
     * @return returns whether the acquired access token is expired or not.
     */
    public boolean isExpired() {
        // The 30-second expiryDelta adds to the 120-second cut, so a token counts as expired 150
        // seconds early. A missing token or expiry also counts as expired.
        return accessToken == null || expiresAt == null ||
                ((new Date()).getTime() + expiryDelta * 1000) > expiresAt.getTime();
    }
}
