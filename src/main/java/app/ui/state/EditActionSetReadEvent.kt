package app.ui.state

/**
 * Marks the chosen items as read and ends the edit mode.
 */
object EditActionSetReadEvent : EditActionEvent()
