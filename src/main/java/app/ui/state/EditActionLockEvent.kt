/*
 * Singleton lock action in the EditActionEvent hierarchy, carrying no data.
 */
package app.ui.state

object EditActionLockEvent : EditActionEvent()
