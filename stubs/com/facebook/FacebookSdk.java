// Stand-in for the Facebook SDK (login): it signs no one in by itself. Its login screen is not
// here: a login starts an activity that nothing on this machine answers.
package com.facebook;

/** The SDK's settings. */
public final class FacebookSdk {
    private FacebookSdk() {
    }

    /** The application id: none is set here. */
    public static String getApplicationId() {
        return null;
    }
}
