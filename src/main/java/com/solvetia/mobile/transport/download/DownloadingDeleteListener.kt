/*
 * When deletion is confirmed, removes the selected tasks through the view model, always passing
 * true as the flag.
 */
package com.solvetia.mobile.transport.download

import task.dialog.DeleteConfirmDialog

class DownloadingDeleteListener(private val fragment: DLTaskListDownloadingFragment): DeleteConfirmDialog.DeleteListener {
    override fun onDelete() {
        fragment.downloadViewModel.deleteSelectedTasks(true)
    }
}
