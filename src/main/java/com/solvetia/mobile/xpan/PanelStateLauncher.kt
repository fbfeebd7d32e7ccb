/*
 * Collects the view model's refreshEventFlow into PanelStateCollector, stopping when the view
 * drops below STARTED and restarting when it returns.
 */
package com.solvetia.mobile.xpan

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * 订阅 Panel 状态（刷新事件）
 */
suspend fun XPanFragment.subscribePanelState() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        XPanFragment.getViewModel(this@subscribePanelState).refreshEventFlow.collect(
            PanelStateCollector(this@subscribePanelState)
        )
    }
}
