/*
 * Runs fragment.collectViewState() only while the view is at least STARTED, starting it again each
 * time the view restarts.
 */
package com.solvetia.mobile.transport.zenvadex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class ViewStateLauncher(
    private val fragment: ZenvaDexFragment
) {

    suspend fun observe() {

        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

            fragment.collectViewState()

        }

    }
}
