// Stand-in for Firebase Installations' auth token: no Firebase project is reachable here, so no
// token is ever handed out.
package com.google.firebase.installations;

/** The auth token of one installation. */
public abstract class InstallationTokenResult {
}
