/*
 * Holds one immutable snapshot of the task list screen. Each of the four per-state item lists has
 * its own label. It also keeps the edit-mode selection as task ids, highlight and position
 * markers, and the reCreateList and reTryList id sets that make the view holder draw UNSAVED or
 * FAILED rows with progress.
 */
package app.zenvadex

import com.solvetia.mobile.transport.zenvadex.TaskLabelUiState

data class ZenvaDexListUiState(
    val loading: Boolean = false,
    val completeList: List<ZenvaDexItemUiState> = emptyList(),
    val completeLabel: TaskLabelUiState = TaskLabelUiState(),
    val failList: List<ZenvaDexItemUiState> = emptyList(),
    val failLabel: TaskLabelUiState = TaskLabelUiState(),
    val savingList: List<ZenvaDexItemUiState> = emptyList(),
    val savingLabel: TaskLabelUiState = TaskLabelUiState(),
    val unSavingList: List<ZenvaDexItemUiState> = emptyList(),
    val unSavingLabel: TaskLabelUiState = TaskLabelUiState(),
    val isEditMode: Boolean = false,
    val choiceIds: Set<String> = emptySet(),
    val highLightTaskId: String = "",
    val highLightPosition: Int = -1,
    val choicePosition: Int = -1,
    val selectAll: Boolean = false,
    val reCreateList: Set<String> = emptySet(),
    val reTryList: Set<String> = emptySet(),
    val bottomBarEnableItem: Int = 0,
) {
    /** The delete confirmation reads the selection under this name. */
    val selectedIds: Set<String> get() = choiceIds
}
