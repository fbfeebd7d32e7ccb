/*
 * Immutable UI state for the download task list. It holds separate item lists and labels for the
 * downloading, complete, private and no-download sections, plus edit-mode selection, highlight,
 * sub-page and refresh flags. Every field has a default, so TaskListUiState() is a valid empty
 * state. Changes go through copy, and the companion offers Java callers a static copy controlled
 * by a bit mask.
 */
package app.download.ui

import com.solvetia.mobile.transport.download.DlTaskLabelUiState
import com.solvetia.mobile.transport.download.TasksItemUiState

/**
 * choicePosition, highLightTaskId and highLightPosition default to -1, which lies outside the
 * valid list positions, while the id set and lists default to empty.
 */
data class TaskListUiState(
    val downloadingTaskList: List<TasksItemUiState> = emptyList(),
    val downloadingLabel: DlTaskLabelUiState = DlTaskLabelUiState(),
    val completeTaskList: List<TasksItemUiState> = emptyList(),
    val completeLabel: DlTaskLabelUiState = DlTaskLabelUiState(),
    val privateTaskList: List<TasksItemUiState> = emptyList(),
    val noDownloadList: List<TasksItemUiState> = emptyList(),
    val noDownloadLabel: DlTaskLabelUiState = DlTaskLabelUiState(),
    // show Label
    val showLabel: Boolean = true,
    // edit mode
    val isEditMode: Boolean = false,
    // selection
    val choiceIds: Set<Long> = emptySet(),
    val choicePosition: Int = -1,
    val selectAll: Boolean = false,
    // highlight items
    val highLightTaskId: Long = -1L,
    val highLightPosition: Int = -1,
    // shown in a sub page
    val isSubPage: Boolean = false,
    val bottomBarEnableItem: Int = 0,
    val updateFlag: Boolean = false,
    val isRefreshing: Boolean = false
) {
    companion object {
        /**
         * copy() in the form that Java callers use: each set bit of mask (bit 0 for
         * downloadingTaskList, in field order up to updateFlag) keeps that field's current value
         * instead of the one given. The fields after updateFlag keep theirs.
         */
        @JvmStatic
        fun copy(
            state: TaskListUiState,
            downloadingTaskList: List<TasksItemUiState>?,
            downloadingLabel: DlTaskLabelUiState?,
            completeTaskList: List<TasksItemUiState>?,
            completeLabel: DlTaskLabelUiState?,
            privateTaskList: List<TasksItemUiState>?,
            noDownloadList: List<TasksItemUiState>?,
            noDownloadLabel: DlTaskLabelUiState?,
            showLabel: Boolean,
            isEditMode: Boolean,
            choiceIds: Set<Long>?,
            choicePosition: Int,
            selectAll: Boolean,
            highLightTaskId: Long,
            highLightPosition: Int,
            isSubPage: Boolean,
            bottomBarEnableItem: Int,
            updateFlag: Boolean,
            mask: Int
        ): TaskListUiState {
            // Kotlin parses this as (mask and (1 shl bit)) != 0. For example, mask 5 (binary 101)
            // sets bits 0 and 2, so downloadingTaskList and completeTaskList are kept and every
            // other field up to updateFlag takes its argument.
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            // A nullable argument may be null only when its bit is set. If the bit is clear, the
            // !! throws NullPointerException; for example, mask 0 with a null choiceIds throws.
            return state.copy(
                downloadingTaskList = if (keep(0)) state.downloadingTaskList else downloadingTaskList!!,
                downloadingLabel = if (keep(1)) state.downloadingLabel else downloadingLabel!!,
                completeTaskList = if (keep(2)) state.completeTaskList else completeTaskList!!,
                completeLabel = if (keep(3)) state.completeLabel else completeLabel!!,
                privateTaskList = if (keep(4)) state.privateTaskList else privateTaskList!!,
                noDownloadList = if (keep(5)) state.noDownloadList else noDownloadList!!,
                noDownloadLabel = if (keep(6)) state.noDownloadLabel else noDownloadLabel!!,
                showLabel = if (keep(7)) state.showLabel else showLabel,
                isEditMode = if (keep(8)) state.isEditMode else isEditMode,
                choiceIds = if (keep(9)) state.choiceIds else choiceIds!!,
                choicePosition = if (keep(10)) state.choicePosition else choicePosition,
                selectAll = if (keep(11)) state.selectAll else selectAll,
                highLightTaskId = if (keep(12)) state.highLightTaskId else highLightTaskId,
                highLightPosition = if (keep(13)) state.highLightPosition else highLightPosition,
                isSubPage = if (keep(14)) state.isSubPage else isSubPage,
                bottomBarEnableItem = if (keep(15)) state.bottomBarEnableItem else bottomBarEnableItem,
                updateFlag = if (keep(16)) state.updateFlag else updateFlag
            )
        }
    }
}
