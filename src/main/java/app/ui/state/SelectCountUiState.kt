/*
 * Holds a selection count, which starts at zero by default.
 */
package app.ui.state

data class SelectCountUiState(
    val count: Int = 0
)
