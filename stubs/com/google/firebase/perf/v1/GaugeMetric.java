// Stand-in for Firebase Performance Monitoring: metrics are kept in memory in this process and
// sent nowhere.
package com.google.firebase.perf.v1;

/** A sample of the app's memory and CPU use. */
public class GaugeMetric {
    public final String name;

    public GaugeMetric(String name) {
        this.name = name;
    }
}
