/*
 * Delete action in the EditActionEvent hierarchy, carrying a count.
 */
package app.ui.state

data class EditActionDeleteEvent(
    val count: Int
) : EditActionEvent()
