/*
 * Shows the completed download tasks. While the fragment is at least STARTED, it collects the
 * shared completeFlow, toggles the empty placeholder, pushes the state into the base adapter and
 * scrolls to any highlighted row.
 */
package com.solvetia.mobile.transport.download

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import app.cloud.stats.DownloadStats
import app.util.AppLogger

class DLTaskListCompleteFragment : Hilt_DLTaskListCompleteFragment() {

    override fun subscribeTaskListState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.completeFlow
                    .collect {
                        AppLogger.d(TAG, "completeTaskListUiState")
                        // The number of completed tasks is stored in DownloadStats.dlPausedCount.
                        DownloadStats.dlPausedCount = it.completeTaskList.size
                        // The icon and the text are both shown only for an empty list.
                        binding().emptyIcon.visibility = if (it.completeTaskList.isEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        binding().emptyText.visibility = if (it.completeTaskList.isEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        // Only a partial selection in edit mode takes the lighter path that
                        // updates check states. For example, edit mode with choiceIds {7} and
                        // selectAll false goes here. With selectAll true, with no choices, or in
                        // normal mode, the whole state is resubmitted instead.
                        if (it.isEditMode && it.choiceIds.isNotEmpty() && !it.selectAll) {
                            mAdapter.updateChoiceState(
                                it,
                                mAdapter.modeEdit
                            )
                        } else {
                            mAdapter.submitState(it, if (it.isEditMode) mAdapter.modeEdit else mAdapter.modeNormal)
                        }
                        // A negative position means there is nothing to highlight.
                        if (it.highLightPosition >= 0) {
                            scrollToPosition(it.highLightPosition)
                        }
                    }
            }
        }
    }
}
