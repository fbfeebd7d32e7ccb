/*
 * Turns on edit mode for each moreEvents emission, collecting only while the view is resumed.
 */
package com.solvetia.mobile.transport.download

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun DLTaskListDownloadingFragment.observeResumedState() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        downloadViewModel.moreEvents.collect {
            setEditMode(true)
        }
    }
}
