/*
 * Links a ZenvaDexFragment's view to its view model by running one collector per flow in the
 * receiving scope. The list state feeds the adapter. The loading state switches between the
 * progress indicator and the error view. The two task counts refresh their labels, and share
 * events go to XpanShareCollector.
 */
package com.solvetia.mobile.transport.zenvadex

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.solvetia.mobile.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The first four collectors run until the receiving scope is cancelled. Only the share collector
 * is tied to the view lifecycle.
 */
internal fun CoroutineScope.subscribeState(fragment: ZenvaDexFragment) {
    launch {
        fragment.viewModel.uiState.collect {
            fragment.adapter.updateItems(it)
        }
    }
    launch {
        fragment.viewModel.loadingState.collect { state ->
            if (state.isLoading) {
                fragment.loadDataErrorView.visibility = View.GONE
                fragment.loadingProgress.show(state.loadingText, false)
            } else {
                fragment.loadingProgress.hide()
                // Reads the current list state rather than a value delivered to this collector.
                val fileListUiState = fragment.viewModel.uiState.value

                // The unsaved list is not checked. The error view appears only when there is an
                // error message and the saving, failed and complete lists are all empty.
                val sizeZero = fileListUiState.completeList.isEmpty() &&
                        fileListUiState.savingList.isEmpty() && fileListUiState.failList.isEmpty()
                if (state.errorMessage.isNotEmpty() && sizeZero) {
                    fragment.loadDataErrorView.visibility = View.VISIBLE
                    fragment.loadDataErrorText.text = state.errorMessage
                } else {
                    fragment.loadDataErrorView.visibility = View.GONE
                }
            }
        }
    }
    launch {
        // The emitted count is not used. The label text comes from completeTaskTotalText on each
        // emission.
        fragment.viewModel.taskGroup.completeCount.collect {
            fragment.finishedTasksNum.text =
                fragment.getString(
                    R.string.task_total_num,
                    fragment.viewModel.completeTaskTotalText
                )
        }
    }
    launch {
        fragment.viewModel.taskGroup.failCount.collect {
            fragment.failedTasksNum.text =
                fragment.getString(
                    R.string.task_total_num,
                    fragment.viewModel.failedTaskTotalText
                )
        }
    }
    launch {
        // Share collection restarts each time the view reaches STARTED and is cancelled when it
        // drops below.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.viewModel.shareFlow.collect(XpanShareCollector(fragment))
        }
    }
}
