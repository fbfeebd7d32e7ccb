// Stand-in for Firebase Performance Monitoring: metrics are kept in memory in this process and
// sent nowhere.
package com.google.firebase.perf.v1;

/** Whether the app was in the foreground or the background when a metric was taken. */
public enum ApplicationProcessState {
    APPLICATION_PROCESS_STATE_UNKNOWN,
    FOREGROUND,
    BACKGROUND,
    FOREGROUND_BACKGROUND
}
