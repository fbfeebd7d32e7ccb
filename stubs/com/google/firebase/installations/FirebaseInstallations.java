// Stand-in for Firebase Installations, which gives each install an id: no Firebase project is
// reachable here, so it only knows its app.
package com.google.firebase.installations;

import com.google.firebase.FirebaseApp;

public class FirebaseInstallations {
    public final FirebaseApp app;

    FirebaseInstallations(FirebaseApp app) {
        this.app = app;
    }

    /** The installations of the app. */
    public static FirebaseInstallations a(FirebaseApp app) {
        return new FirebaseInstallations(app);
    }
}
