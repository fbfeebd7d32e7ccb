// Stand-in for Firebase Performance Monitoring: metrics are kept in memory in this process and
// sent nowhere.
package com.google.firebase.perf.session;

import android.content.Context;

/** Holds the current performance session. */
public class SessionManager {
    private PerfSession perfSession;

    public PerfSession perfSession() {
        return perfSession;
    }

    /** Runs as a task: makes the given session the current one. */
    public static void a(SessionManager manager, Context context, PerfSession session) {
        manager.perfSession = session;
    }
}
