package app.ui.state

/**
 * Asks to start choosing several items.
 */
object EditActionMultiChooseEvent : EditActionEvent()
