/*
 * Mirrors the normal-tab subscription for the high-speed tab; collection stops when the view
 * leaves RESUMED.
 */
package com.solvetia.mobile.transport

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.solvetia.mobile.transport.download.DLTaskTabType

/** [subscribeState] 块 5 */
internal suspend fun TransFragment.subscribeState5() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        downloadViewModel.highSpeedTabFlow.collect { state ->
            if (isFirstTabSelected() && downloadViewModel.pageType == DLTaskTabType.TYPE_HIGH_SPEED) {
                refreshDownloadEditBar(state)
            }
        }
    }
}
