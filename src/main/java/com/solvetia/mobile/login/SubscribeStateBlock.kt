package com.solvetia.mobile.login

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts every state subscription of the login screen in its own coroutine.
internal fun subscribeStateBlock(f: LoginFragment, scope: CoroutineScope) {
    scope.launch { f.subscribeChild1() }
    scope.launch { f.subscribeChild2() }
    scope.launch { f.subscribeChild3() }
    scope.launch { f.subscribeChild4() }
    scope.launch { f.subscribeChild5() }
    // Collection runs only while the view is at least STARTED; it is cancelled when the view stops
    // and the block reruns with a new collector when it starts again.
    scope.launch {
        f.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            f.viewModel.progressState.collect(ProgressDialogCollector(f))
        }
    }
    scope.launch {
        f.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            f.viewModel.touchEvents.collect(TouchFocusCollector(f))
        }
    }
}
