// Stand-in for Firebase Performance Monitoring: metrics are kept in memory in this process and
// sent nowhere.
package com.google.firebase.perf.session;

/** One performance session, named by a random id. */
public class PerfSession {
    public final String sessionId;

    public PerfSession(String sessionId) {
        this.sessionId = sessionId;
    }
}
