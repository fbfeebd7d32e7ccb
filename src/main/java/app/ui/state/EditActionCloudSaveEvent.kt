package app.ui.state

/**
 * Asks to save the chosen tasks to the cloud drive.
 */
object EditActionCloudSaveEvent : EditActionEvent()
