/*
 * Connects the fragment's view to its view models. Each subscription collects a flow only while
 * the view lifecycle is RESUMED, restarts on every resume and is cancelled when the view pauses.
 * Values go to collector objects that hold the fragment.
 */
package com.solvetia.mobile.transport.download

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Two child coroutines in the caller's scope let the edit-state flow and the edit-event flow
 * collect independently, so neither blocks the other.
 */
internal fun DLTaskListDownloadingFragment.subscribeEditState(scope: CoroutineScope) {
    scope.launch {
        launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                editModeViewModel.editStateObservable.collect(EditModeStateCollector(this@subscribeEditState))
            }
        }
        launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                editModeViewModel.events.collect(EditStateCollector(this@subscribeEditState))
            }
        }
    }
}

internal fun DLTaskListDownloadingFragment.subscribeTaskListState() {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            downloadViewModel.subDownloadingFlow.collect(TaskListCollector(this@subscribeTaskListState))
        }
    }
}
