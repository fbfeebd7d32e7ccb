/*
 * Feeds every deleteEvents item from the download view model to a SubscribeDlStateCollector for
 * this fragment.
 */
package com.solvetia.mobile.transport.download

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class SubscribeDlStateStartedBlock(private val fragment: DownloadFragment) {

    // 视图生命周期处于 STARTED 时收集状态流
    suspend operator fun invoke(scope: CoroutineScope) {
        // Collection stops when the view drops below STARTED and restarts when it returns.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.downloadViewModel.deleteEvents.collect(
                SubscribeDlStateCollector(fragment)
            )
        }
    }
}
