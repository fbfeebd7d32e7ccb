// Stand-in for Firebase Performance Monitoring's remote settings: metrics are kept in memory in
// this process and sent nowhere, and no remote config is fetched.
package com.google.firebase.perf.config;

/** Reads performance settings from remote config once a fetch has activated them. */
public class RemoteConfigManager {
    public volatile boolean remoteValuesActive;

    /** Runs once a fetch and activate succeeds: whether new values became active. */
    public static void a(RemoteConfigManager manager, Boolean activated) {
        if (Boolean.TRUE.equals(activated)) {
            manager.remoteValuesActive = true;
        }
    }
}
