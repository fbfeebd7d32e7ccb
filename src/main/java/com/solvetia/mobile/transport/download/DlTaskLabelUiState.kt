package com.solvetia.mobile.transport.download

import androidx.annotation.StringRes

/**
 * The label over a group of tasks in the download list: its title and task count, whether a task
 * of the group runs, what a click on it does (pause or resume the group) and what "see more" does.
 */
data class DlTaskLabelUiState(
    @StringRes val titleRes: Int = 0,
    val count: Int = 0,
    val hasRunningTask: Boolean = false,
    val onClick: () -> Unit = {},
    val onSeeMore: () -> Unit = {},
    val showAction: Boolean = true,
    val showTrail: Boolean = false
) {
    /** The label's action, under the name the list's click listener calls it by. */
    val onAction: () -> Unit get() = onClick
}
