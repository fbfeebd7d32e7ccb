/*
 * Collects open events only while the activity is STARTED, and restarts collection each time it
 * returns to that state.
 */
package com.solvetia.mobile.transport.download.sub

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

// ── Open player ───────────────────────────────────────────────────────────────

internal suspend fun DLSubTaskListActivity.subscribeSubTaskOpens() {
    this.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectSubTaskOpens()
    }
}
