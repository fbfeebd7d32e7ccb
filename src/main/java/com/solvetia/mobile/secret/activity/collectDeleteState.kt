/*
 * Feeds deleteEvents into a new DeleteStateCollector each time the activity reaches STARTED, and
 * cancels that collection when it stops.
 */
package com.solvetia.mobile.secret.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * 收集删除状态
 */
suspend fun PrivateFolderActivity.collectDeleteState() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel().deleteEvents
                .collect(DeleteStateCollector(this@collectDeleteState))
        }
}
