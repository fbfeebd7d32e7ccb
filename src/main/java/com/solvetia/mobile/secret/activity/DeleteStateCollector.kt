/*
 * Maps delete LoadState values to UI: loading shows the shared LoadingDialog, success dismisses it
 * and clears the activity's loading flag, and error dismisses it and shows a toast.
 */
package com.solvetia.mobile.secret.activity

import app.dialog.LoadingDialog
import app.download.ui.LoadState
import com.wellenix.service.XToast
import com.solvetia.mobile.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * 删除状态收集器
 */
class DeleteStateCollector(
    private val activity: PrivateFolderActivity
) : FlowCollector<LoadState> {
    override suspend fun emit(value: LoadState) {
        when (value) {
            is LoadState.LoadingState -> {
                LoadingDialog.show(
                    activity,
                    activity.getString(R.string.open_xpan_video_file)
                )
                activity.loadingDialog().hide()
            }
            is LoadState.SuccessState -> {
                LoadingDialog.dismiss()
                // Clears the loading flag that LoadingStateCollector sets on each long-click.
                activity.setLoading(false)
            }
            is LoadState.ErrorState -> {
                LoadingDialog.dismiss()
                // A null or empty msg falls back to the delete-failed string resource; a non-empty
                // msg is shown as is.
                val message = value.msg.orEmpty().ifEmpty {
                    activity.getString(R.string.xpan_file_deleted_fail_toast)
                }
                XToast.show(
                    activity,
                    message
                )
            }
        }
    }
}
