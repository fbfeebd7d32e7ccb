/*
 * Ties collection of the edit-mode view model's selection-state and count flows to a lifecycle,
 * feeding each value through the collectors into the top bar and lock button.
 */
package com.solvetia.mobile.base.widget

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import extensions.launchScope
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import kotlinx.coroutines.CoroutineScope

fun launchAddHolderCollectors(
    scope: CoroutineScope,
    lifecycleOwner: LifecycleOwner,
    editModeViewModel: EditModeViewModel,
    editTopBar: XEditTopBar,
    lockBtn: TextView,
) {
    // Each flow gets its own launch because collect suspends until its flow ends, so collecting
    // both in one coroutine would hold back the count flow.
    scope.launchScope {
        // Collection is cancelled whenever the owner drops below RESUMED and restarts with a fresh
        // collector when it resumes.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            editModeViewModel.selectStateObservable.collect(SelectStateCollector(editTopBar))
        }
    }
    scope.launchScope {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            editModeViewModel.countStateObservable.collect(SelectCountLockCollector(editTopBar, lockBtn))
        }
    }
}

/**
 * Suspends the caller until the lifecycle is destroyed and, unlike the launcher above, handles
 * only selection state.
 */
suspend fun editSelectStateRepeat(
    lifecycleOwner: LifecycleOwner,
    editModeViewModel: EditModeViewModel,
    editTopBar: XEditTopBar,
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        editModeViewModel.selectStateObservable.collect(SelectStateCollector(editTopBar))
    }
}
