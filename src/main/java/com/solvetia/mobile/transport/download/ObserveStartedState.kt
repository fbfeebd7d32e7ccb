/*
 * While the view is started, each onTapDownload emission toggles edit mode; that collection runs
 * in its own launched coroutine so collectStartedState can run alongside it.
 */
package com.solvetia.mobile.transport.download

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

suspend fun DLTaskListDownloadingFragment.observeStartedState() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { downloadViewModel.onTapDownload.collect { downloadViewModel.switchEditMode() } }
        collectStartedState(this@observeStartedState)
    }
}
