// Stand-in for Firebase Performance Monitoring: metrics are kept in memory in this process and
// sent nowhere.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.TraceMetric;

import java.util.ArrayList;
import java.util.List;

/** Takes each finished metric with the process state it was taken in. */
public class TransportManager {
    /** The metrics logged so far, each beside its process state. */
    public final List<Object[]> logged = new ArrayList<>();

    private synchronized void log(Object metric, ApplicationProcessState state) {
        logged.add(new Object[] {metric, state});
    }

    /** Runs as a task: logs a network request metric. */
    public static void e(TransportManager manager, NetworkRequestMetric metric, ApplicationProcessState state) {
        manager.log(metric, state);
    }

    /** Runs as a task: logs a trace metric. */
    public static void f(TransportManager manager, TraceMetric metric, ApplicationProcessState state) {
        manager.log(metric, state);
    }

    /** Runs as a task: logs a gauge metric. */
    public static void a(TransportManager manager, GaugeMetric metric, ApplicationProcessState state) {
        manager.log(metric, state);
    }
}
