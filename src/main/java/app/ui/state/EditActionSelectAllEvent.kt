/*
 * Singleton select-all action in the EditActionEvent hierarchy, carrying no data.
 */
package app.ui.state

object EditActionSelectAllEvent : EditActionEvent()
