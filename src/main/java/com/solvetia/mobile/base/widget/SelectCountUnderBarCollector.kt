/*
 * Collects selection counts. Each count goes to the top bar, and the under bar's buttons are
 * enabled at full opacity only when the count is positive.
 */
package com.solvetia.mobile.base.widget

import app.ui.state.SelectCountUiState
import kotlinx.coroutines.flow.FlowCollector

internal class SelectCountUnderBarCollector(
    private val editTopBar: XEditTopBar,
    private val underBar: XEditUnderBar,
) : FlowCollector<SelectCountUiState> {
    override suspend fun emit(value: SelectCountUiState) {
        editTopBar.setSelectCount(value.count)
        if (value.count > 0) {
            underBar.setBtnEnable(true)
            underBar.alpha = 1F
        } else {
            underBar.setBtnEnable(false)
            // Otherwise the whole under bar is dimmed, not only its buttons.
            underBar.alpha = 0.4F
        }
    }
}
