// Stand-in for Firebase Performance Monitoring: metrics are kept in memory in this process and
// sent nowhere.
package com.google.firebase.perf.v1;

/** One measured trace: a named span of time. */
public class TraceMetric {
    public final String name;

    public TraceMetric(String name) {
        this.name = name;
    }
}
