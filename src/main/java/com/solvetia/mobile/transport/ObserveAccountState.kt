/*
 * Collects mainViewModel.uiState into the title bar whenever the view lifecycle is at least
 * STARTED, and suspends until that lifecycle is destroyed.
 */
package com.solvetia.mobile.transport

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun TransFragment.observeAccountState() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        mainViewModel.uiState.collect(AccountStateCollector(this@observeAccountState))
    }
}
