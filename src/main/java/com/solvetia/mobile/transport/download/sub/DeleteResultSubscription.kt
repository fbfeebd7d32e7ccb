/*
 * Restarts delete-result collection each time the activity reaches STARTED and cancels it when the
 * activity stops.
 */
package com.solvetia.mobile.transport.download.sub

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun DLSubTaskListActivity.subscribeDeleteResults() {
    this.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectDeleteResults()
    }
}
