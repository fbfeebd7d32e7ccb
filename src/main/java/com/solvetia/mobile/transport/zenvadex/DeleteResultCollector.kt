/*
 * Turns each delete outcome into UI feedback: Loading opens the dialog, while Success and Failure
 * both close it, toast, leave edit mode and report the stats. The two end branches differ only in
 * toast text and status string.
 */
package com.solvetia.mobile.transport.zenvadex

import app.cloud.stats.DownloadStats
import app.zenvadex.DeleteTasksAction
import app.dialog.LoadingDialog
import app.ui2.ToastHelper
import com.solvetia.mobile.R
import kotlinx.coroutines.flow.FlowCollector

class DeleteResultCollector(
    private val fragment: ZenvaDexFragment
) : FlowCollector<DeleteTasksAction> {

    override suspend fun emit(value: DeleteTasksAction) {

        when (value) {

            is DeleteTasksAction.Loading -> {

                // With no attached context the safe call yields a null message instead of
                // throwing.
                LoadingDialog.show(
                    fragment.context,
                    fragment.context?.getString(R.string.open_xpan_video_file)
                )

            }

            is DeleteTasksAction.Success -> {

                // Closes the dialog opened by Loading; Failure does the same below.
                LoadingDialog.dismiss()

                ToastHelper.showLongToast(
                    fragment.getString(R.string.xpan_file_deleted_toast)
                )

                fragment.editModeViewModel.exitEditMode()

                // Sends a fixed status plus the action's cloudDeleted value.
                DownloadStats.reportCloudDeleteResult(
                    "success",
                    value.cloudDeleted
                )

            }

            is DeleteTasksAction.Failure -> {

                LoadingDialog.dismiss()

                ToastHelper.showLongToast(value.message)

                fragment.editModeViewModel.exitEditMode()

                DownloadStats.reportCloudDeleteResult(
                    "fail",
                    value.cloudDeleted
                )

            }

        }

    }

}
