/*
 * Starts five coroutines in the given scope: four suspend collectors for folder state, and one
 * that collects the view model's delete events into VodOpenCollector only while the lifecycle is
 * at least STARTED.
 */
package com.solvetia.mobile.secret.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun PrivateFolderActivity.subscribeState(scope: CoroutineScope) {
    scope.launch { collectFolderList() }
    scope.launch { collectFolderCount() }
    scope.launch { collectFolderName() }
    scope.launch { collectFolderPassword() }
    scope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            getViewModel().deleteOneEvents.collect(VodOpenCollector(this@subscribeState))
        }
    }
}
