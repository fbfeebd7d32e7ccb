/*
 * Singleton cancel action in the sealed EditActionEvent hierarchy, carrying no data.
 */
package app.ui.state

object EditActionCancelEvent : EditActionEvent()
