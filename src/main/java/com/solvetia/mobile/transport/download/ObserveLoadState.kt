/*
 * Collects delete progress from deleteEvents while the fragment's view is at least started,
 * showing a loading dialog while deleting and, on success or error, dismissing it, showing a toast
 * and reporting the result to DownloadStats.
 */
package com.solvetia.mobile.transport.download

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.cloud.stats.DownloadStats
import app.dialog.LoadingDialog
import app.download.ui.LoadState
import com.wellenix.service.XToast
import com.solvetia.mobile.R

suspend fun DLTaskListDownloadingFragment.observeLoadState() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        downloadViewModel.deleteEvents.collect {
            when (it) {
                is LoadState.LoadingState -> {
                    LoadingDialog.show(
                        context,
                        context?.getString(R.string.open_xpan_video_file)
                    )
                    // Edit mode is left as soon as the delete starts, before any result arrives.
                    editModeViewModel.exitEditMode()
                }

                is LoadState.SuccessState -> {
                    LoadingDialog.dismiss()
                    XToast.show(context, getString(R.string.xpan_file_deleted_toast))
                    DownloadStats.reportDeleteDialogResult(
                        "main_task",
                        "success",
                        it.isDeleteLocal,
                    )
                }

                is LoadState.ErrorState -> {
                    LoadingDialog.dismiss()
                    // A null or empty message both fall back to the generic failure string, so the
                    // toast is never blank.
                    val error = it.msg.orEmpty().ifEmpty { getString(R.string.xpan_file_deleted_fail_toast) }
                    XToast.show(context, error)
                    DownloadStats.reportDeleteDialogResult(
                        "main_task",
                        "fail",
                        it.isDeleteLocal,
                    )
                }

                else -> Unit
            }
        }
    }
}
