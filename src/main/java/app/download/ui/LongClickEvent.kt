/*
 * Immutable event value holding one task id; data-class equality compares that id.
 */
package app.download.ui

data class LongClickEvent (
    val taskId: Long
)
