/*
 * Sealed root, so when-expressions over edit actions can be exhaustive.
 */
package app.ui.state

sealed class EditActionEvent
