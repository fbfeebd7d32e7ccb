/*
 * Casts each emitted value to SelectUiState and passes its selectState to the top bar; other types
 * throw ClassCastException.
 */
package com.solvetia.mobile.base.widget

import app.ui.state.SelectUiState
import kotlinx.coroutines.flow.FlowCollector

internal class PrivateAddStateCollector<T>(
    private val editTopBar: XEditTopBar
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val uiState = value as SelectUiState
        editTopBar.setSelectState(uiState.selectState)
    }
}
