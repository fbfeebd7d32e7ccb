/*
 * Holds running-task counts for normal and cloud downloads, both zero by default.
 */
package app.download.ui

data class DLTaskRunningUiState(
    val normalRunningCount: Int = 0,
    val cloudDownloadRunningCount: Int = 0
)
