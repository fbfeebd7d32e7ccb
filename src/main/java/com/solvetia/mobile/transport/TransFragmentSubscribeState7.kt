/*
 * Turns long-press events from the download list into entering edit mode, reporting a multi-choose
 * show each time.
 */
package com.solvetia.mobile.transport

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.cloud.stats.DownloadStats
import com.solvetia.mobile.transport.download.DLTaskTabType

/** [subscribeState] 块 7 */
internal suspend fun TransFragment.subscribeState7() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        downloadViewModel.longPressFlow.collect { longPress ->
            if (!editModeViewModel.isEditMode()) {
                DownloadStats.reportMultiChooseShow("long_press")
                when (downloadViewModel.pageType) {
                    // Normal passes 5, while high-speed and complete pass 1; other page types stay
                    // out of edit mode.
                    DLTaskTabType.TYPE_NORMAL -> editModeViewModel.enterEditMode(5, 0)
                    DLTaskTabType.TYPE_HIGH_SPEED -> editModeViewModel.enterEditMode(1, 0)
                    DLTaskTabType.TYPE_COMPLETE -> editModeViewModel.enterEditMode(1, 0)
                    else -> {}
                }
            }
        }
    }
}
