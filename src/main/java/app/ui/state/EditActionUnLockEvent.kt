/*
 * Unlock action in the EditActionEvent hierarchy, carrying a count.
 */
package app.ui.state

data class EditActionUnLockEvent(
    val count: Int
) : EditActionEvent()
