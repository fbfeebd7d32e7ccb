// Stand-in for the Facebook SDK (login): it signs no one in by itself. Its login screen is not
// here: a login starts an activity that nothing on this machine answers.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
