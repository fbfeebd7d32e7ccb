/*
 * Immutable event value pairing a task id with a title; data-class equality compares both fields.
 */
package app.download.ui

data class GoSubTaskPageEvent(val taskId: Long, val title: String)
