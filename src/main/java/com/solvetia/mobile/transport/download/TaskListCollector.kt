/*
 * Applies each downloading-list UI state to the fragment's adapter and views, but only when the
 * host activity is the download screen or the main screen with the transport tab selected. It
 * chooses an adapter update path from the edit flags. If no sections remain, it goes through the
 * fragment's back handling. Otherwise it refreshes the selection count and the pause/resume-all
 * button, then scrolls to a highlighted task.
 */
package com.solvetia.mobile.transport.download

import androidx.core.content.ContextCompat
import com.wellenix.common.widget.BaseRecyclerAdapter
import com.solvetia.mobile.R
import com.solvetia.mobile.main.MainActivity
import kotlinx.coroutines.flow.FlowCollector
import app.util.AppLogger
import app.download.ui.TaskListUiState

/**
 * TaskListCollector - 任务列表状态收集器
 * 用于 DLTaskListDownloadingFragment.subscribeTaskListState
 */
internal class TaskListCollector(
    private val fragment: DLTaskListDownloadingFragment
) : FlowCollector<TaskListUiState> {
    override suspend fun emit(uiState: TaskListUiState) {
        val logTag = fragment.logTag
        AppLogger.d(logTag, "downloadingTaskListUiState")
        // Without an activity the fragment is detached, and the state is ignored.
        val ctx = fragment.activity ?: return
        // Only refresh while the list is shown in the download screen or the transport tab
        val isDownloadActivity = ctx is DownloadActivity
        val isMainWithTransport =
            ctx is MainActivity && ctx.isTransportTabSelected
        if (!isDownloadActivity && !isMainWithTransport) return

        AppLogger.d(logTag, "downloadingTaskListUiState refresh")
        // The adapter must be set before the first state arrives. A null adapter throws here
        // instead of being skipped.
        val mAdapter = fragment.adapter
            ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")

        // For example, edit mode on, two downloading tasks and selectAll false give the
        // incremental edit update. With selectAll true or an empty list, the full state is
        // submitted, in edit mode if still editing.
        if (uiState.isEditMode &&
            uiState.downloadingTaskList.isNotEmpty() &&
            !uiState.selectAll
        ) {
            mAdapter.updateInEditMode(uiState, mAdapter.modeEdit)
        } else {
            mAdapter.submitState(uiState, if (uiState.isEditMode) mAdapter.modeEdit else mAdapter.modeNormal)
        }

        // This is checked after the adapter update, so it reflects the new state. Returning here
        // leaves the button and highlight unchanged.
        if (mAdapter.sections.isEmpty()) {
            AppLogger.d(logTag, "downloadingTaskListUiState，正在下载中数据列表为空，onBackPressed")
            fragment.logBackPressed()
            return
        }
        // The picked count against all tasks of the ui state, not the adapter data.
        if (uiState.isEditMode) {
            // For example, 2 chosen ids with 3 downloading and 4 complete tasks give
            // updateSelection(2, 7).
            fragment.editModeViewModel.updateSelection(
                uiState.choiceIds.size,
                uiState.downloadingTaskList.size + uiState.completeTaskList.size
            )
        }

        val binding = fragment.binding()

        val button = binding.downloadBtn
        // The button shows the action it will perform: pause all while any task is running,
        // otherwise resume all.
        if (uiState.downloadingLabel.hasRunningTask) {
            button.text = fragment.getString(R.string.dl_task_pause_all)
            button.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(button.context, R.drawable.ic_toggle_pause_black),
                null,
                null,
                null
            )
        } else {
            button.text = fragment.getString(R.string.dl_task_resume_all)
            button.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(button.context, R.drawable.ic_toggle_download),
                null,
                null,
                null
            )
        }

        // A negative highlight id skips the search.
        if (uiState.highLightTaskId >= 0) {
            // The loop never breaks, so when several sections match, the last index wins. For
            // example, id 7 with sections [header, task 3, task 7] gives position 2.
            var highLightPosition = -1
            mAdapter.sections.forEachIndexed { index, section ->
                val data = (section as BaseRecyclerAdapter.Section<*, *>).data
                if (data is TasksItemUiState &&
                    data.taskId == uiState.highLightTaskId
                ) {
                    highLightPosition = index
                }
            }
            // If no section holds the task, nothing scrolls.
            if (highLightPosition >= 0) {
                binding.taskListRv.smoothScrollToPosition(highLightPosition)
            }
        }
    }
}
