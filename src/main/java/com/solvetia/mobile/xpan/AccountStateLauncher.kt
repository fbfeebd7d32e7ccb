/*
 * Collects account UI state from syncBottomView into AccountStateCollector while the view
 * lifecycle is at least STARTED.
 */
package com.solvetia.mobile.xpan

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * 订阅账号 UI 状态变更
 */
suspend fun XPanFragment.subscribeAccountState() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        syncBottomView.value.uiStateObservable.collect(
            AccountStateCollector(this@subscribeAccountState)
        )
    }
}
