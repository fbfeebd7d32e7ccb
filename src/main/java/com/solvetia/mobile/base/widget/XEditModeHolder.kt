/*
 * Connects edit-mode views to an EditModeViewModel in two forms: initDeleteModeHolder sets up a
 * top bar and an optional delete button, and initEditModeHolder sets up a top bar and a bottom
 * bar. View-model state flows are collected in coroutines on the given scope and reflected on the
 * views. User taps go the other way, and listeners turn them into view-model calls or into events
 * posted on its eventChannel.
 */
package com.solvetia.mobile.base.widget

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.dialog2.ClickDispatcher
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import kotlinx.coroutines.launch
import app.ui.state.EditActionCancelEvent
import app.ui.state.EditActionSaveEvent
import app.ui.state.MoveAction
import app.util.AppLogger

class XEditModeHolder() {
    val TAG = XEditModeHolder::class.java.simpleName

    fun initDeleteModeHolder(
        lifecycleScope : LifecycleCoroutineScope,
        lifecycleOwner: LifecycleOwner,
        editModeViewModel: EditModeViewModel,
        editTopBar: XEditTopBar,
        deleteBtn: TextView?
    ) {
        // The two flows are collected in separate child coroutines because collect suspends. A
        // single block would never reach the second flow.
        lifecycleScope.launch {
            launch {
                // repeatOnLifecycle cancels collection when the owner drops below RESUMED and
                // starts it again on resume, so the views are only updated while resumed.
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED){
                    editModeViewModel.selectStateObservable
                        .collect { x ->
                            editTopBar.setSelectState(x.selectState)
                        }
                }
            }

            launch {
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED){
                    editModeViewModel.countStateObservable
                        .collect { x ->
                            editTopBar.setSelectCount(x.count)
                            // A count of 0 disables the button and dims it to 0.4 alpha, while any
                            // positive count, such as 3, enables it at full opacity. With a null
                            // deleteBtn, only the top-bar count is updated.
                            if (x.count > 0) {
                                deleteBtn?.isEnabled = true
                                deleteBtn?.alpha = 1f
                            } else{
                                deleteBtn?.isEnabled = false
                                deleteBtn?.alpha = 0.4f
                            }
                        }
                }
            }
        }

        // The listener is registered right away, outside the coroutines, so taps work whatever the
        // lifecycle state.
        editTopBar.setOnTopBarListener(object : XEditTopBar.OnTopBarListener {
            override fun onSelectStateChanged(state: XEditTopBar.SelectState) {
                editModeViewModel.onSelectStateClick(state)
            }

            override fun onClose() {
                editModeViewModel.exitEditMode()
            }
        })

        if (deleteBtn != null) {
            // Any exception while creating or attaching the ClickDispatcher is logged and
            // swallowed, which leaves the button without a click handler.
            try {
                deleteBtn.setOnClickListener(ClickDispatcher(editModeViewModel, this))
            }catch (e:Exception){
                e.printStackTrace()
                AppLogger.w(TAG, "deleteBtn onClick error: ${e.message}")
            }
        }else{
            AppLogger.w(TAG, "deleteBtn is null")
        }
    }

    fun initEditModeHolder(
        lifecycleScope : LifecycleCoroutineScope,
        lifecycleOwner: LifecycleOwner,
        editModeViewModel: EditModeViewModel,
        editTopBar: XEditTopBar,
        editBottomBar: XEditBottomBar
    ){
        // The edit state shows and hides the bars, the select state and count fill the top bar.
        lifecycleScope.launch {
            // This runs inside lifecycleScope and ends when that scope is cancelled.
            initEditModeHolderBlock(lifecycleOwner, editModeViewModel, editTopBar, editBottomBar)
        }

        editTopBar.setOnTopBarListener(object : XEditTopBar.OnTopBarListener {
            override fun onSelectStateChanged(state: XEditTopBar.SelectState) {
                editModeViewModel.onSelectStateClick(state)
            }

            override fun onClose() {
                editModeViewModel.exitEditMode()
            }
        })

        // Save, move and cancel are posted as events on the channel, but delete calls
        // emitDeleteRequest directly.
        editBottomBar.setOnBottomBarListener(object : XEditBottomBar.BottomBarListener {
            override fun onZenvaDex() {
                editModeViewModel.eventChannel.post(EditActionSaveEvent)
            }

            override fun onDownload() {
                editModeViewModel.eventChannel.post(MoveAction)
            }

            override fun onUntrash() {
                editModeViewModel.eventChannel.post(EditActionCancelEvent)
            }

            override fun onDelete() {
                editModeViewModel.emitDeleteRequest()
            }
        })
    }
}
