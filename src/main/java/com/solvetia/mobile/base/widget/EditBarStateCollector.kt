package com.solvetia.mobile.base.widget

import app.ui.state.SelectUiState
import kotlinx.coroutines.flow.FlowCollector

internal class EditBarStateCollector<T>(
    private val editTopBar: XEditTopBar,
    private val editBottomBar: XEditBottomBar
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be SelectUiState; any other type throws ClassCastException here.
        val uiState = value as SelectUiState
        editTopBar.setSelectState(uiState.selectState)
    }
}
