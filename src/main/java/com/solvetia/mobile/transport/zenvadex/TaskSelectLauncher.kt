/*
 * Collects task selections only while the view is at least STARTED. Collection is cancelled on
 * stop, restarted on start, and this suspends until destruction.
 */
package com.solvetia.mobile.transport.zenvadex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class TaskSelectLauncher(
    private val fragment: ZenvaDexFragment
) {

    suspend fun observe() {

        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

            TaskSelectFlowCollector(fragment).observe()

        }

    }
}
