/*
 * Holds a task label's string resource, a count and its click action, all defaulted.
 */
package com.solvetia.mobile.transport.zenvadex

data class TaskLabelUiState(
    val labelRes: Int = 0,
    val size: Int = 0,
    val onAction: () -> Unit = {},
)
