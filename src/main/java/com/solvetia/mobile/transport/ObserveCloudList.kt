/*
 * Collects cloud list states only while the view is RESUMED, so pausing the fragment stops the
 * updates.
 */
package com.solvetia.mobile.transport

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun TransFragment.observeCloudList() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        zenvaDexViewModel.cloudListState.collect(CloudListStateCollector(this@observeCloudList))
    }
}
