/*
 * Handles the more-actions dialog for one cloud task item. Delete, details, copy and close each
 * report their click to DownloadStats together with the item's isSub flag. Delete and copy then
 * act through the item's own callbacks or its task link. Share, move and save-to-album do nothing.
 */
package com.solvetia.mobile.transport.zenvadex

import android.view.View
import app.zenvadex.ZenvaDexItemUiState
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.CheckBoxCenterDialog
import app.context.AppContext
import ui.filedialog.FileOperateDialog
import app.clipboard.BrowserLinkHandler
import app.resource2.getString
import app.cloud.stats.DownloadStats
import app.ui2.ToastHelper
import app.util.BrowserLauncher

class ZenvaDexFileActionListener(val host: ZenvaDexItemUiState, val view: View) : FileOperateDialog.FileOperateCallback {
    override fun onShared() = Unit

    override fun onRename(file: XFile) = host.onDownload(mutableListOf(file))

    override fun onDelete(file: XFile) {
        // Each counter is set for a single-file delete: one item deleted, counted as recently
        // saved, and none counted as failed.
        DownloadStats.reportCloudMoreActionClick(host.isSub, "delete")
        DownloadStats.cloudDeleteNum = 1
        DownloadStats.cloudDeleteRecentlySavedNum = 1
        DownloadStats.cloudDeleteSaveFailedNum = 0
        val context = view.context
        // The title is formatted for a count of one.
        val title = getString(R.string.dialog_title_confirm_delete_tasks, 1)
        val content = getString(R.string.dialog_delete_cloud_files_at_the_same_time)
        val actionText = getString(R.string.xpan_file_delete)
        val from = CheckBoxCenterDialog.From.CLOUD_SAVE
        CheckBoxCenterDialog(
            context,
            title,
            content,
            actionText,
            from,
            false,
            callback = object : CheckBoxCenterDialog.ConfirmCallback {
                // The delete runs only on confirm. deleteCloud carries the choice made in the
                // dialog's cloud checkbox.
                override fun onConfirm(checked: Boolean, deleteCloud: Boolean) {
                    host.onDelete(deleteCloud)
                }
            }
        ).show()
    }

    override fun onMove(file: XFile) = Unit

    override fun onDetails(file: XFile) {
        DownloadStats.reportCloudMoreActionClick(host.isSub, "view_cloud_files")
    }

    override fun onSavedToAlbum() = Unit

    override fun onCopy(file: XFile) {
        DownloadStats.reportCloudMoreActionClick(host.isSub, "copy_link")
        // The task link is passed to BrowserLauncher.share as text and also copied to the
        // clipboard, and then a long toast confirms the copy.
        BrowserLauncher.share(AppContext.context, host.xTask.link, "text")
        BrowserLinkHandler.copy(host.xTask.link)
        ToastHelper.showLongToast(getString(R.string.copied_to_clipboard))
    }

    override fun onClose() {
        DownloadStats.reportCloudMoreActionClick(host.isSub, "return")
    }
}
