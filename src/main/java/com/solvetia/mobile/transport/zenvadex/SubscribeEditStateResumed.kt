package com.solvetia.mobile.transport.zenvadex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

 /**
  * Collects the edit state into a SelectStateCollector only while the view lifecycle is resumed.
  * Collection is cancelled when the view leaves that state and starts again on the next resume.
  */
 internal suspend fun ZenvaDexFragment.subscribeEditStateResumed() {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            editModeViewModel.editState.collect(SelectStateCollector(this@subscribeEditStateResumed))
        }
    }
