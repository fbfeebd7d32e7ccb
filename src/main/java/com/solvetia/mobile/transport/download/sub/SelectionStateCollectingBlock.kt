package com.solvetia.mobile.transport.download.sub

/** Enters selection mode unless it is already active. */
internal suspend fun DLSubTaskListActivity.collectSelectionStates() {
    // Each long-click event goes to a collector bound to this activity.
    viewModelOf().taskIdEventsFlow.collect(SelectionStateCollector(this))
}
