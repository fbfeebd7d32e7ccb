/*
 * Collects the view model's fileStateFlow into VideoFileStateCollector for as long as the
 * fragment's view lifecycle is at least STARTED.
 */
package com.solvetia.mobile.xpan

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * 订阅视频文件状态
 */
suspend fun XPanFragment.subscribeVideoFileState() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        XPanFragment.getViewModel(this@subscribeVideoFileState).fileStateFlow.collect(
            VideoFileStateCollector(this@subscribeVideoFileState)
        )
    }
}
