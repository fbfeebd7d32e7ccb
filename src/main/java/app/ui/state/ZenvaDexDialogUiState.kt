/*
 * Dialog state: an optional offline task, its create type, an auto-download countdown and a
 * download callback.
 */
package app.ui.state

import app.resource.OfflineTask
import com.solvetia.mobile.download.CreateTaskType

data class ZenvaDexDialogUiState(
    val xTask: OfflineTask?,
    val createTaskType: CreateTaskType,
    val autoDownloadCountDown: Int,
    val onDownload: () -> Unit
)
