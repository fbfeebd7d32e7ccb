package com.solvetia.mobile.transport.download.sub

/** Opens the downloaded file in the appropriate player / viewer. */
internal suspend fun DLSubTaskListActivity.collectSubTaskOpens() {
    // Each open event is routed by file type in the collector.
    viewModelOf().openEvents.collect(SubTaskOpenCollector(this))
}
