/*
 * Passes each emitted selection state unchanged to the top bar's setSelectState and keeps no state
 * of its own.
 */
package com.solvetia.mobile.base.widget

import app.ui.state.SelectUiState
import kotlinx.coroutines.flow.FlowCollector

internal class SelectStateCollector(
    private val editTopBar: XEditTopBar,
) : FlowCollector<SelectUiState> {
    override suspend fun emit(value: SelectUiState) {
        editTopBar.setSelectState(value.selectState)
    }
}
