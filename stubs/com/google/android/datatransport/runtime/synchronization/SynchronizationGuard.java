// Stand-in for the data transport runtime (which batches SDK events for upload): no transport
// runs here. Only the type that the first commit's callbacks implement is kept.
package com.google.android.datatransport.runtime.synchronization;

/** Runs work while the event store is locked. */
public interface SynchronizationGuard {
    /** The work run under the lock; it answers with its result. */
    interface CriticalSection<T> {
        T execute();
    }
}
