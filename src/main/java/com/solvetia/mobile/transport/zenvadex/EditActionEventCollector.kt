/*
 * Turns each edit-mode action event into a stats report and, for delete and move, a step on the
 * fragment. Select-all, lock and delete each report a multi-choose click with their own fixed
 * label. Delete then opens a confirm dialog whose result goes to ZenvaDexCheckListener. Move
 * gathers the chosen files from the fragment's view model and hands them to downloadXPanFiles. Any
 * other event type is ignored.
 */
package com.solvetia.mobile.transport.zenvadex

import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.CheckBoxCenterDialog
import app.cloud.stats.DownloadStats
import app.util.AppLogger
import app.ui.state.EditActionDeleteEvent
import app.ui.state.EditActionEvent
import app.ui.state.EditActionLockEvent
import app.ui.state.EditActionSelectAllEvent
import app.ui.state.MoveAction
import kotlinx.coroutines.flow.FlowCollector

internal class EditActionEventCollector(private val fragment: ZenvaDexFragment) :
    FlowCollector<EditActionEvent> {
    override suspend fun emit(editActionEvent: EditActionEvent) {
        AppLogger.d("ZenvaDexFragment", "editActionEvent,$editActionEvent")
        when (editActionEvent) {
            is EditActionSelectAllEvent -> {
                DownloadStats.reportCloudMultiChooseClick(false,"cancel")
            }
            is EditActionLockEvent -> {
                DownloadStats.reportCloudMultiChooseClick(false,"multi_choose_button")
            }
            is EditActionDeleteEvent -> {
                DownloadStats.reportCloudMultiChooseClick(false,"delete")
                // When the fragment has no activity, no dialog is shown, but the delete click has
                // already been reported.
                fragment.activity?.run {
                    val title = getString(
                        R.string.dialog_title_confirm_delete_tasks,
                        editActionEvent.count
                    )
                    val message = getString(R.string.dialog_delete_cloud_files_at_the_same_time)
                    val btnText = getString(R.string.xpan_file_delete)
                    // Nothing is deleted here; the user's choice is passed to
                    // ZenvaDexCheckListener.
                    CheckBoxCenterDialog(
                        this,
                        title,
                        message,
                        btnText, CheckBoxCenterDialog.From.CLOUD_SAVE,
                        false,
                        ZenvaDexCheckListener(fragment)
                    ).show()
                }
            }
            is MoveAction -> {
                val viewModel = fragment.viewModel
                val xFileList = mutableListOf<XFile>()
                // Each chosen id is looked up by taskId in completeList only. Ids with no match,
                // or whose task has no file, are skipped. So three chosen ids with one unmatched
                // pass two files on.
                viewModel.uiState.value.choiceIds.forEach { choiceId ->
                    val xFile = viewModel.uiState.value.completeList.find { it.taskId == choiceId }
                        ?.xTask?.file
                    xFile?.let { xFileList.add(it) }
                }
                viewModel.downloadXPanFiles(xFileList)
            }
            // The other edit actions belong to the download lists.
            else -> {}
        }
    }
}
