/*
 * Drives a loading dialog, toasts and delete-result stats from file state emissions. Loading swaps
 * the fragment's own loading dialog for a shared one, and Success or Error closes that shared
 * dialog after a toast and a stats report.
 */
package com.solvetia.mobile.xpan

import com.solvetia.mobile.R
import app.dialog.LoadingDialog
import kotlinx.coroutines.flow.FlowCollector
import app.cloud.stats.XlpanTabStats as XPanTabStats
import app.ui2.ToastHelper
import app.xpan.ui.FileIdsState

/**
 * 视频文件状态收集器
 */
class VideoFileStateCollector(
    private val fragment: com.solvetia.mobile.xpan.XPanFragment
) : FlowCollector<FileIdsState> {

    override suspend fun emit(value: FileIdsState) {
        val state = value
            when (state) {
                is FileIdsState.Loading -> {
                    // The fragment's dialog is dismissed first so the two loading dialogs are not
                    // shown together.
                    XPanFragment.getLoadingDialog(fragment).dismiss()
                    LoadingDialog.show(
                        fragment.context,
                        fragment.context?.getString(R.string.open_xpan_video_file)
                    )
                }

                is FileIdsState.Success -> {
                    ToastHelper.showLongToast(fragment.getString(R.string.xpan_file_deleted_toast))
                    // The stats boolean records whether deletion succeeded; Error reports false.
                    XPanTabStats.reportDeleteFileResult(true)
                    LoadingDialog.dismiss()
                }

                is FileIdsState.Error -> {
                    ToastHelper.showLongToast(state.msg)
                    XPanTabStats.reportDeleteFileResult(false)
                    LoadingDialog.dismiss()
                }
            }
    }
}
