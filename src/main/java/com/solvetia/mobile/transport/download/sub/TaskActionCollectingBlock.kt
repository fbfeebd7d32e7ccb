package com.solvetia.mobile.transport.download.sub

// ── Task actions ──────────────────────────────────────────────────────────────

/** Handles pan integration actions (cloud-save and view-in-X-file). */
internal suspend fun DLSubTaskListActivity.collectTaskActions() {
    // Cloud-save and X-file events are dispatched by the collector.
    viewModelOf().fileEventsFlow.collect(TaskActionEventCollector(this))
}
