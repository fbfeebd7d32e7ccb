/*
 * Connects an edit-mode view model to a top bar and an under bar by launching two coroutines in
 * the receiver scope. One passes the view model and top bar to editSelectStateRepeat. The other
 * pushes each selected count to both bars.
 */
package com.solvetia.mobile.base.widget

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.initPrivateEditHolder(
    lifecycleOwner: LifecycleOwner,
    editModeViewModel: EditModeViewModel,
    editTopBar: XEditTopBar,
    editUnderBar: XEditUnderBar
) {

    launch {
        editSelectStateRepeat(lifecycleOwner, editModeViewModel, editTopBar)
    }

    launch {
        // Collects only while the owner is at least resumed
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            editModeViewModel.countStateObservable.collect { (count) ->
                editTopBar.setSelectCount(count)
                // A count of zero disables both under-bar buttons at once, because setBtnEnable
                // sets them together.
                editUnderBar.setBtnEnable(count > 0)
            }
        }
    }
}
