/*
 * Passes edit action events to EditActionEventCollector only while the view is resumed. Collection
 * is cancelled on pause and starts again on each resume.
 */
package com.solvetia.mobile.transport.zenvadex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * 订阅编辑操作事件
 */
internal suspend fun ZenvaDexFragment.subscribeEditActionEvents() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        editModeViewModel.editActionEvents.collect(EditActionEventCollector(this@subscribeEditActionEvents))
    }
}
