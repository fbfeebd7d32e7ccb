/*
 * Holds the top bar's selection state, which is SELECT_NONE by default.
 */
package app.ui.state

import com.solvetia.mobile.base.widget.XEditTopBar

data class SelectUiState(
    val selectState: XEditTopBar.SelectState = XEditTopBar.SelectState.SELECT_NONE
)
