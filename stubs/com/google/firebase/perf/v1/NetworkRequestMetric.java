// Stand-in for Firebase Performance Monitoring: metrics are kept in memory in this process and
// sent nowhere.
package com.google.firebase.perf.v1;

/** One measured network request. */
public class NetworkRequestMetric {
    public final String name;

    public NetworkRequestMetric(String name) {
        this.name = name;
    }
}
