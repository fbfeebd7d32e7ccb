// Stand-in for the data transport runtime (which batches SDK events for upload): no transport
// runs here. Only the member that the first commit's callbacks call is kept.
package com.google.android.datatransport.runtime.scheduling.persistence;

/** Keeps the counts of the transport's own health (events dropped and why). */
public interface ClientHealthMetricsStore {
    /** The counts kept so far. */
    Object loadClientMetrics();
}
