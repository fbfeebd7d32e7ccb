// Stand-in for Firebase Remote Config internals: values come from the container in memory; no
// server is asked.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.InstallationTokenResult;

import java.net.HttpURLConnection;

/** Listens to the config server for updates as they happen. */
public class ConfigRealtimeHttpClient {
    /**
     * Runs once the installation's token is there, to open the update stream on the connection:
     * there is no config server here, so the task fails.
     */
    public static Task<HttpURLConnection> a(HttpURLConnection connection, InstallationTokenResult token) {
        return Tasks.forException(new IllegalStateException("no config server here"));
    }
}
