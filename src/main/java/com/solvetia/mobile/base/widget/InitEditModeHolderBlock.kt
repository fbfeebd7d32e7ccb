/*
 * Starts three coroutines in the receiver scope, each feeding one EditModeViewModel flow into a
 * collector that updates the edit top or bottom bar.
 */
package com.solvetia.mobile.base.widget

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.initEditModeHolderBlock(
    lifecycleOwner: LifecycleOwner,
    editModeViewModel: EditModeViewModel,
    editTopBar: XEditTopBar,
    editBottomBar: XEditBottomBar
) {
    // Separate launches let the three flows be collected side by side, since each collect suspends
    // its own coroutine.
    launch {
        // Collection runs only while RESUMED; pausing cancels it and resuming starts a fresh
        // collect.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            editModeViewModel.editStateObservable.collect(EditBarStateCollector(editTopBar, editBottomBar))
        }
    }
    launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            editModeViewModel.selectStateObservable.collect(SelectStateCollector(editTopBar))
        }
    }
    launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            editModeViewModel.countStateObservable.collect(SelectCountCollector(editTopBar))
        }
    }
}
