/*
 * Runs observeFolderStateBlock for this activity each time it reaches STARTED, and cancels that
 * block whenever it stops.
 */
package com.solvetia.mobile.secret.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * 监听文件夹状态变化
 */
suspend fun PrivateFolderActivity.observeFolderState() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
            observeFolderStateBlock(this@observeFolderState)
        }
}
