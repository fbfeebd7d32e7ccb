/*
 * Feeds openClickEvent into a new OpenClickCollector each time the activity reaches STARTED, and
 * cancels that collection when it stops.
 */
package com.solvetia.mobile.secret.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * 收集打开点击事件
 */
suspend fun PrivateFolderActivity.collectOpenClick() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel().openClickEvent
                .collect(OpenClickCollector(this@collectOpenClick))
        }
}
