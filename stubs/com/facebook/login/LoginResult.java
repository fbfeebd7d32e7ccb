// Stand-in for the Facebook SDK (login): it signs no one in by itself. Its login screen is not
// here: a login starts an activity that nothing on this machine answers.
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {
    /** The token that the login gave. */
    public final AccessToken accessToken;

    public LoginResult(AccessToken token) {
        this.accessToken = token;
    }
}
