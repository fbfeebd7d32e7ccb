/*
 * Edit mode state: a mode flag plus two integers, defaulting to false and zero.
 */
package app.ui.state

data class EditModeUiState(
    val isEditMode: Boolean = false,
    val showItem: Int = 0,
    val enableItem: Int = 0
)
