/*
 * Sets the activity's loading flag on every long-click event; DeleteStateCollector clears it again
 * after a successful delete.
 */
package com.solvetia.mobile.secret.activity

import app.download.ui.LongClickEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * 加载状态收集器
 */
class LoadingStateCollector(
    private val activity: PrivateFolderActivity
) : FlowCollector<LongClickEvent> {
    override suspend fun emit(value: LongClickEvent) {
        activity.setLoading(true)
    }
}
