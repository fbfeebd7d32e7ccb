package com.solvetia.mobile.transport.download

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun DLTaskListDownloadingFragment.observeStartedState() {
    // Cancelled below STARTED and restarted each time the view starts again.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        downloadViewModel.onTapDownload.collect { downloadViewModel.switchEditMode() }
        collectStartedState(this@observeStartedState)
    }
}
