/*
 * Runs the more dialog's delete after confirmation: it invokes the task item's onDelete with true,
 * then reports the delete click with the task title, or an empty title if there is none.
 */
package task.dialog

import app.cloud.stats.DownloadStats
import com.solvetia.mobile.transport.download.dialog.DLTaskMoreDialog

class MoreDialogDeleteListener(val dialog: DLTaskMoreDialog) :
    DeleteConfirmDialog.DeleteListener {
    override fun onDelete() {
        dialog.mTasksItemUiState?.onDelete?.invoke(true)
        DownloadStats.reportDlPageClick(
            "main", "delete", dialog.mTasksItemUiState?.title ?: ""
        )
    }

}
