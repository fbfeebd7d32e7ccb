// Stand-in for Firebase Performance's URLConnection wrapper: the connection is handed back as it
// is, nothing is measured or sent.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
