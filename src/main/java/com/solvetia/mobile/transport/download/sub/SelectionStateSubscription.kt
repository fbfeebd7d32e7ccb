/*
 * Keeps selection-state collection running only while the activity is at least STARTED, and
 * restarts it on each return.
 */
package com.solvetia.mobile.transport.download.sub

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

// ── Selection state ───────────────────────────────────────────────────────────

internal suspend fun DLSubTaskListActivity.subscribeSelectionStates() {
    this.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectSelectionStates()
    }
}
