package app.download.ui

import com.solvetia.mobile.transport.download.DlTaskLabelUiState
import com.solvetia.mobile.transport.download.TasksItemUiState

/**
 * Immutable snapshot of the task list screen. Defaults mean empty lists, labels shown and edit
 * mode off. choicePosition, highLightTaskId and highLightPosition default to -1 when nothing is
 * chosen or highlighted.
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
)
