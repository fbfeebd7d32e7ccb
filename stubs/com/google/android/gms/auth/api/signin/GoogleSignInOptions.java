// Stand-in for Google sign-in (play-services-auth): it signs no one in by itself. Its sign-in
// screen is not here, so a sign-in ends as cancelled unless the result intent carries an account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, null, false, false);

    public final String idTokenClientId;
    public final String serverClientId;
    public final boolean email;
    public final boolean profile;

    GoogleSignInOptions(String idTokenClientId, String serverClientId, boolean email, boolean profile) {
        this.idTokenClientId = idTokenClientId;
        this.serverClientId = serverClientId;
        this.email = email;
        this.profile = profile;
    }

    public static final class Builder {
        private String idTokenClientId;
        private String serverClientId;
        private boolean email;
        private boolean profile;

        public Builder(GoogleSignInOptions options) {
            this.idTokenClientId = options.idTokenClientId;
            this.serverClientId = options.serverClientId;
            this.email = options.email;
            this.profile = options.profile;
        }

        public Builder requestIdToken(String clientId) {
            this.idTokenClientId = clientId;
            return this;
        }

        public Builder requestServerAuthCode(String clientId) {
            this.serverClientId = clientId;
            return this;
        }

        public Builder requestEmail() {
            this.email = true;
            return this;
        }

        public Builder requestProfile() {
            this.profile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idTokenClientId, serverClientId, email, profile);
        }
    }
}
