/*
 * Feeds longClickEvent into a new LoadingStateCollector each time the activity reaches STARTED,
 * and cancels that collection when it stops.
 */
package com.solvetia.mobile.secret.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * 收集加载状态
 */
suspend fun PrivateFolderActivity.collectLoadingState() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel().longClickEvent
                .collect(LoadingStateCollector(this@collectLoadingState))
        }
}
