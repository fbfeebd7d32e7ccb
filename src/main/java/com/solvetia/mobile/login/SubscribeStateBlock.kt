/*
 * Fans the fragment's observers out into seven sibling coroutines of the caller's scope, so they
 * run at the same time and are all cancelled together when that scope ends.
 */
package com.solvetia.mobile.login

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts every state subscription of the login screen in its own coroutine.
internal fun subscribeStateBlock(f: LoginFragment, scope: CoroutineScope) {
    scope.launch { f.subscribeLoginState() }
    scope.launch { f.subscribeCountdownState() }
    scope.launch { LoginStateObserver(f).observe() }
    scope.launch { LoadingStateObserver(f).observe() }
    scope.launch { LoadingDialogObserver(f).observe() }
    scope.launch {
        // repeatOnLifecycle cancels collection whenever the view drops below STARTED and restarts
        // it when the view returns, so collectors don't act on a stopped view.
        f.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            f.viewModel.thirdLoginEventFlow.collect(ProgressDialogCollector(f))
        }
    }
    scope.launch {
        f.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            f.viewModel.touchEventFlow.collect(TouchFocusCollector(f))
        }
    }
}
