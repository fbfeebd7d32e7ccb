/*
 * Feeds the view model's taskStateFlow into ActivityEventCollector, suspending until the view is
 * destroyed and collecting only while STARTED.
 */
package com.solvetia.mobile.xpan

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * 订阅任务状态
 */
suspend fun XPanFragment.subscribeActivityEvents() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        XPanFragment.getViewModel(this@subscribeActivityEvents).taskStateFlow.collect(
            ActivityEventCollector(this@subscribeActivityEvents)
        )
    }
}
