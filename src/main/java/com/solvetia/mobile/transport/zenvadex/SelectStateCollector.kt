package com.solvetia.mobile.transport.zenvadex

import app.ui.state.EditModeUiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Follows the shared edit mode: the cloud save list enters and leaves edit mode with it.
 */
internal class SelectStateCollector(private val fragment: ZenvaDexFragment) :
    FlowCollector<EditModeUiState> {
    override suspend fun emit(value: EditModeUiState) {
        if (value.isEditMode) {
            fragment.viewModel.enterEditMode()
        } else {
            fragment.viewModel.exitEditMode()
        }
    }
}
