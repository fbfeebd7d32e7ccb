/*
 * Collects selection counts. Each count goes to the top bar, and the lock button is enabled at
 * full opacity only when at least one item is selected.
 */
package com.solvetia.mobile.base.widget

import android.widget.TextView
import app.ui.state.SelectCountUiState
import kotlinx.coroutines.flow.FlowCollector

internal class SelectCountLockCollector(
    private val editTopBar: XEditTopBar,
    private val lockBtn: TextView,
) : FlowCollector<SelectCountUiState> {
    override suspend fun emit(value: SelectCountUiState) {
        editTopBar.setSelectCount(value.count)
        if (value.count > 0) {
            lockBtn.isEnabled = true
            lockBtn.alpha = 1f
        } else {
            lockBtn.isEnabled = false
            // Zero or negative counts disable it and dim it to 0.4 alpha.
            lockBtn.alpha = 0.4f
        }
    }
}
