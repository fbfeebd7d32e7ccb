/*
 * Turns the delete operation's LoadState stream from DownloadFragment into UI. Loading shows a
 * dialog and resets edit mode, while success or error dismisses the dialog, shows a toast and
 * reports the result with whether local files were deleted.
 */
package com.solvetia.mobile.transport.download

import app.cloud.stats.DownloadStats
import app.dialog.LoadingDialog
import app.download.ui.LoadState
import app.ui2.ToastHelper
import com.solvetia.mobile.R
import kotlinx.coroutines.flow.FlowCollector

class SubscribeDlStateCollector(private val fragment: DownloadFragment) : FlowCollector<LoadState> {
    override suspend fun emit(value: LoadState) {
        when (value) {
            is LoadState.LoadingState -> {
                LoadingDialog.show(fragment.context, fragment.context?.getString(R.string.open_xpan_video_file))
                // Clearing edit mode as deletion starts leaves no tasks selected while it runs.
                DownloadFragment.getEditModeViewModel(fragment).reset()
            }

            is LoadState.SuccessState -> {
                LoadingDialog.dismiss()
                ToastHelper.showLongToast(fragment.getString(R.string.xpan_file_deleted_toast))
                DownloadStats.reportDeleteDialogResult("main_task", "success", value.isDeleteLocal)
            }

            is LoadState.ErrorState -> {
                LoadingDialog.dismiss()
                // A null or empty message falls back to the default failure text.
                val showText = value.msg.orEmpty().ifEmpty { fragment.getString(R.string.xpan_file_deleted_fail_toast) }
                ToastHelper.showLongToast(showText)
                DownloadStats.reportDeleteDialogResult("main_task", "fail", value.isDeleteLocal)
            }
        }
    }

}
