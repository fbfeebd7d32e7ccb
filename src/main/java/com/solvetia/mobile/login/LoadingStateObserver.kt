/*
 * Collects the verify-code check flow into a LoadingStateCollector only while the fragment's view
 * is RESUMED, starting again each time it resumes.
 */
package com.solvetia.mobile.login

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class LoadingStateObserver(private val fragment: LoginFragment) {

    suspend fun observe() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            fragment.viewModel.verifyCodeCheckEventFlow.collect(LoadingStateCollector(fragment))
        }
    }
}
