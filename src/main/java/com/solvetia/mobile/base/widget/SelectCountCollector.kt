/*
 * Casts each emitted value to SelectCountUiState and passes its count to the top bar; other types
 * throw ClassCastException.
 */
package com.solvetia.mobile.base.widget

import app.ui.state.SelectCountUiState
import kotlinx.coroutines.flow.FlowCollector

internal class SelectCountCollector<T>(
    private val editTopBar: XEditTopBar
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val uiState = value as SelectCountUiState
        editTopBar.setSelectCount(uiState.count)
    }
}
