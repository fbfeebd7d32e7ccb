/*
 * Starts the download screen's state observers in a coroutine scope the caller supplies. Each
 * observer gets its own coroutine, so one that suspends for a long time does not hold up the
 * others. The started-state observer hands rendering to the view lifecycle.
 */
package com.solvetia.mobile.transport.download

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.cloud.stats.DownloadStats
import app.download4.CreateTaskManager
import app.ui.state.EditActionCancelEvent
import app.ui.state.EditActionCloudSaveEvent
import app.ui.state.EditActionDeleteEvent
import app.ui.state.EditActionMultiChooseEvent
import app.util.AppLogger
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.CheckBoxCenterDialog
import com.solvetia.mobile.base.widget.XEditTopBar
import com.solvetia.mobile.databinding.FragmentDownloadBinding
import com.solvetia.mobile.download.CreateTaskSense
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class DownloadFragment : BaseFragment() {

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before they are
     * assigned.
     */
    private lateinit var binding: FragmentDownloadBinding
    private lateinit var downloadViewModel: TaskSelectionState
    private lateinit var editModeViewModel: TaskSelectionState

    /**
     * The caller owns the scope, so cancelling it stops all five observers together.
     */
    fun subscribeDlState(coroutineScope: CoroutineScope) {
        coroutineScope.launch { observeDownloadTasks() }
        coroutineScope.launch { observeDownloadLabel() }
        coroutineScope.launch { observeDownloadCount() }
        coroutineScope.launch { observeDownloadSpeed() }
        coroutineScope.launch { observeDlStateStarted() }
    }

    private suspend fun observeDownloadTasks() {
    }

    private suspend fun observeDownloadLabel() {
    }

    private suspend fun observeDownloadCount() {
    }

    private suspend fun observeDownloadSpeed() {
    }

    private suspend fun observeDlStateStarted() {
        // The block starts each time the view reaches STARTED and is cancelled when it drops
        // below, so rendering pauses while the screen is stopped. Fragment only gives out
        // viewLifecycleOwner while its view exists.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            renderDownloadState()
        }
    }

    private suspend fun renderDownloadState() {
    }

    companion object {
        private const val TAG = "DownloadFragment"
    }
}
