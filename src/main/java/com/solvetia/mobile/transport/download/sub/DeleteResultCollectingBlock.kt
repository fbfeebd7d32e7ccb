/*
 * Passes each actionEventsFlow value to a DeleteResultCollector for this activity.
 */
package com.solvetia.mobile.transport.download.sub

internal suspend fun DLSubTaskListActivity.collectDeleteResults() {
    viewModelOf().actionEventsFlow.collect(DeleteResultCollector(this))
}
