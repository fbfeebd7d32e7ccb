package com.solvetia.mobile.transport.download

import app.ui.state.EditModeUiState
import app.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Makes the downloading list follow the window's edit mode: the list enters or leaves edit mode
 * only when the window's mode differs from the list's own.
 */
internal class EditModeStateCollector(
    private val fragment: DLTaskListDownloadingFragment
) : FlowCollector<EditModeUiState> {
    override suspend fun emit(value: EditModeUiState) {
        AppLogger.d(fragment.logTag, "editModeUiState,state:$value")
        if (fragment.downloadViewModel.getTabStateFlow(null).value.isEditMode != value.isEditMode) {
            fragment.setEditMode(value.isEditMode)
        }
    }
}
