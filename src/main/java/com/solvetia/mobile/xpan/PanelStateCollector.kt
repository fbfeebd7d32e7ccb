/*
 * Refreshes the sync manager's panel on every refresh event; the event's contents are never read
 * and the flags are fixed.
 */
package com.solvetia.mobile.xpan

import kotlinx.coroutines.flow.FlowCollector
import app.xpan.ui.RefreshEvent

/**
 * Panel 状态收集器
 */
class PanelStateCollector(
    private val fragment: com.solvetia.mobile.xpan.XPanFragment
) : FlowCollector<RefreshEvent> {

    override suspend fun emit(value: RefreshEvent) {
        fragment.getBinding().syncManager.getPanel().refresh(false, true, false)
    }
}
