/*
 * Collects delete results only while the fragment's view is at least STARTED. repeatOnLifecycle
 * cancels collection on stop, restarts it on start and suspends until the view is destroyed.
 */
package com.solvetia.mobile.transport.zenvadex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class DeleteResultLauncher(
    private val fragment: ZenvaDexFragment
) {

    suspend fun observe() {

        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

            DeleteResultFlowCollector(fragment).observe()

        }

    }
}
