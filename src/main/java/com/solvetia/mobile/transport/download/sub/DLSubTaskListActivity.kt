package com.solvetia.mobile.transport.download.sub

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.CheckBoxCenterDialog
import com.solvetia.mobile.transport.download.DLTaskListAdapter
import app.dialog.LoadingDialog
import app.ui.state.EditActionDeleteEvent
import app.ui.state.EditActionEvent
import app.ui.state.EditActionLockEvent
import app.ui.state.EditActionSelectAllEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.cloud.stats.DownloadStats
import app.download.ui.LoadState
import app.download.ui.TaskListUiState
import app.ui2.ToastHelper
import extensions.launchScope
import app.resource2.setVisible

class DLSubTaskListActivity {

    private fun subscribeEditState(scope: CoroutineScope) {
        scope.launchScope {
            // Each subscription runs in its own coroutine, since repeatOnLifecycle suspends until destroyed.
            this.launchScope {
                subscribeEditStateFirst()
            }
            this.launchScope {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // Both flows use the same collector, so either one can report stats and open
                    // the delete dialog.
                    viewModel.editActions.collect(EditActionCollector(this@DLSubTaskListActivity))
                }
            }
            this.launchScope {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    viewModel.editEvents.collect(EditActionCollector(this@DLSubTaskListActivity))
                }
            }
        }
    }

    private fun subscribeState(scope: CoroutineScope) {
        scope.launchScope {
            this.launchScope {
                // The list state is collected from STARTED, so it keeps updating while the screen
                // is visible but paused; edit actions and delete results wait for RESUMED.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.taskListState.collect(SubTaskStateCollector(this@DLSubTaskListActivity))
                }
            }
            this.launchScope {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // Runs again on every return to RESUMED, and is cancelled when the screen
                    // drops below it.
                    subscribeDeleteResult()
                }
            }
        }
    }

    private class EditActionCollector(
        private val activity: DLSubTaskListActivity
    ) : FlowCollector<EditActionEvent> {
        override suspend fun emit(event: EditActionEvent) {
            if (event is EditActionSelectAllEvent) {
                DownloadStats.reportMultiChooseClick("cancel")
            } else if (event is EditActionLockEvent) {
                DownloadStats.reportMultiChooseClick("multi_choose_button")
            } else if (event is EditActionDeleteEvent) {
                DownloadStats.reportMultiChooseClick("delete")
                CheckBoxCenterDialog(
                    activity,
                    activity.getString(R.string.dialog_title_confirm_delete_tasks, event.count),
                    activity.getString(R.string.dialog_delete_local_file),
                    activity.getString(R.string.xpan_file_delete),
                    CheckBoxCenterDialog.From.DOWNLOAD,
                    true,
                    DLSubTaskCheckListener(activity)
                ).show()
            }
        }
    }

    private class SubTaskStateCollector(
        private val activity: DLSubTaskListActivity
    ) : FlowCollector<TaskListUiState> {
        override suspend fun emit(state: TaskListUiState) {
            // Select-all state takes the typeTaskFailed branch even when choiceIds is not empty,
            // as does any state outside edit mode.
            if (state.isEditMode && state.choiceIds.isNotEmpty() && !state.selectAll) {
                activity.mAdapter.typeTask(state)
            } else {
                activity.mAdapter.typeTaskFailed(state)
            }

            if (state.isEditMode) {
                // The total leaves out noDownloadList: 2 complete plus 3 downloading gives 5,
                // whatever noDownloadList holds.
                val totalCount = state.completeTaskList.size + state.downloadingTaskList.size
                activity.viewModel.updateCounts(state.choiceIds.size, totalCount)
                activity.viewModel.updateBottomBar(state.bottomBarEnableItem)
            }

            // Closing the screen once all three lists are empty means deleting the last sub task
            // also leaves this page.
            if (state.downloadingTaskList.isEmpty() && state.completeTaskList.isEmpty() && state.noDownloadList.isEmpty()) {
                activity.finish()
            }

            // Checked after the adapter update above, so the header hides as soon as the list
            // becomes empty.
            activity.mBinding.stickHeadContainer.setVisible(activity.mAdapter.itemCount > 0)
        }

    }

    private class DeleteResultCollector(
        private val activity: DLSubTaskListActivity
    ) : FlowCollector<LoadState> {
        override suspend fun emit(state: LoadState) {
            when (state) {
                is LoadState.LoadingState -> {
                    LoadingDialog.show(
                        activity, activity.getString(R.string.open_xpan_video_file)
                    )
                }

                is LoadState.SuccessState -> {
                    // Success and error both close the dialog opened in LoadingState, then clear
                    // the delete state and report the result.
                    LoadingDialog.dismiss()
                    ToastHelper.showLongToast(activity.getString(R.string.xpan_file_deleted_toast))
                    activity.viewModel.clearDelete()
                    DownloadStats.reportDeleteDialogResult(
                        "sub_task", "success", state.isDeleteLocal
                    )
                }

                is LoadState.ErrorState -> {
                    LoadingDialog.dismiss()
                    var msg = state.msg
                    // An empty error message falls back to the generic delete-failed text.
                    if (msg.isEmpty()) {
                        msg = activity.getString(R.string.xpan_file_deleted_fail_toast)
                    }
                    ToastHelper.showLongToast(msg)
                    activity.viewModel.clearDelete()
                    DownloadStats.reportDeleteDialogResult(
                        "sub_task", "fail", state.isDeleteLocal
                    )
                }

                else -> {}
            }
        }
    }

    lateinit var mAdapter: DLTaskListAdapter
}
