/*
 * Singleton save action in the EditActionEvent hierarchy, carrying no data.
 */
package app.ui.state

object EditActionSaveEvent : EditActionEvent()
