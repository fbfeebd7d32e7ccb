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

    private lateinit var binding: FragmentDownloadBinding
    private lateinit var downloadViewModel: TaskSelectionState
    private lateinit var editModeViewModel: TaskSelectionState

    /**
     * Each observer gets its own coroutine because collect suspends until cancelled, so running
     * them one after another would never reach the later ones.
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
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            renderDownloadState()
        }
    }

    private suspend fun renderDownloadState() {
    }

    fun subscribeEditState(coroutineScope: CoroutineScope) {
        coroutineScope.launch { observeEditModeResumed() }
        coroutineScope.launch { observeSelectResumed() }
        coroutineScope.launch { observeEditActionEvents() }
    }

    private suspend fun observeEditModeResumed() {
        // Collection stops when the view leaves RESUMED and restarts on return, so the current
        // edit state is applied again after every resume.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            editModeViewModel.editModeState.collect { editModeUiState ->
                AppLogger.d(TAG, "editModeUiState,state:$editModeUiState")
                // In edit mode both swiping and tab taps are disabled so the visible page can't
                // change. Leaving edit mode turns both back on for every tab.
                binding.viewPager.isUserInputEnabled = !editModeUiState.isEditMode
                for (i in 0 until binding.tabLayout.tabCount) {
                    binding.tabLayout.getTabAt(i)?.view?.isClickable = !editModeUiState.isEditMode
                }
                if (editModeUiState.isEditMode) {
                    downloadViewModel.e()
                } else {
                    downloadViewModel.f()
                }
            }
        }
    }

    private suspend fun observeSelectResumed() {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            editModeViewModel.selectState.collect { selectUiState ->
                AppLogger.d(TAG, "selectUiState:$selectUiState")
                // Only the two explicit states are forwarded. Any other select state leaves the
                // current selection untouched.
                when (selectUiState.selectState) {
                    XEditTopBar.SelectState.SELECT_ALL -> downloadViewModel.w(true)
                    XEditTopBar.SelectState.SELECT_NONE -> downloadViewModel.w(false)
                    else -> {}
                }
            }
        }
    }

    private suspend fun observeEditActionEvents() {
        // Unlike the other edit observers, this one is not tied to a lifecycle state, so events
        // are handled for as long as the caller's scope lives, even while the view is stopped.
        editModeViewModel.editActionEvents.collect { editActionEvent ->
            AppLogger.d(TAG, "editActionEvent,$editActionEvent")
            if (editActionEvent is EditActionCancelEvent) {
                DownloadStats.reportDlPageClick("cancel")
            } else if (editActionEvent is EditActionMultiChooseEvent) {
                DownloadStats.reportDlPageClick("multi_choose_button")
            } else if (editActionEvent is EditActionDeleteEvent) {
                DownloadStats.reportDlPageClick("delete")
                // The dialog needs an attached activity. If the fragment is detached, the delete
                // event is only reported and no dialog is shown.
                val activity = activity
                if (activity != null) {
                    val title = activity.getString(R.string.dialog_title_confirm_delete_tasks, editActionEvent.count)
                    val checkboxText = activity.getString(R.string.dialog_delete_local_file)
                    val okText = activity.getString(R.string.xpan_file_delete)
                    CheckBoxCenterDialog(
                        activity,
                        title,
                        checkboxText,
                        okText,
                        CheckBoxCenterDialog.From.DOWNLOAD,
                        false,
                        DownloadCheckListener(this)
                    ).show()
                }
            } else if (editActionEvent is EditActionCloudSaveEvent) {
                DownloadStats.reportDlPageClick("cloud_save")
                val context = context
                // This reads a single snapshot of the state at event time. For example, with
                // choiceIds {2, 5}, where task 2 is downloading and task 5 is complete, urls
                // becomes [url of 2, url of 5], with downloading tasks first.
                val uiState = downloadViewModel.l(null).value
                val choiceIds = uiState.choiceIds
                val downloadingUrls = uiState.downloadingTaskList.filter { choiceIds.contains(it.taskId) }.map { it.taskDownloadUrl }
                val completeUrls = uiState.completeTaskList.filter { choiceIds.contains(it.taskId) }.map { it.taskDownloadUrl }
                val urls = ArrayList<String>()
                urls.addAll(downloadingUrls)
                urls.addAll(completeUrls)
                CreateTaskManager.createCloudDownloadTask(context, urls, CreateTaskSense.SENSE_TASK)
                editModeViewModel.b()
            }
        }
    }

    companion object {
        private const val TAG = "DownloadFragment"
    }
}
