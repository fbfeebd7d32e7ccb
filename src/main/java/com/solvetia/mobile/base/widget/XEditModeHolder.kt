package com.solvetia.mobile.base.widget

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.dialog2.ClickDispatcher
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import ui.editmode.BottomBarHideListener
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
        lifecycleScope.launch {
            // Each collect suspends until cancelled, so every flow needs its own child coroutine;
            // two collects in one coroutine would never reach the second.
            launch {
                // Collection runs only while RESUMED. It is cancelled on pause and restarted on
                // resume, so no view is touched while paused.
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
                            // Any count of zero or below disables the delete button and dims it to
                            // 40% alpha.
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

        editTopBar.setOnTopBarListener(object : XEditTopBar.OnTopBarListener {
            override fun onSelectStateChanged(state: XEditTopBar.SelectState) {
                editModeViewModel.onSelectStateClick(state)
            }

            override fun onClose() {
                editModeViewModel.exitEditMode()
            }
        })

        if (deleteBtn != null) {
            // A failure here is only logged, so setup still completes. The top bar listener above
            // is already set by then.
            try {
                deleteBtn.setOnClickListener(ClickDispatcher(editModeViewModel, this))
            }catch (e:Exception){
                e.printStackTrace()
                AppLogger.w(TAG, "deleteBtn onClick error: ${e.message}")
            }
        }else{
            // With no delete button, this method only observes state and sets the top bar
            // listener.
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
        lifecycleScope.launch {
            launch {
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    editModeViewModel.editStateObservable
                        .collect { value ->
                            if (value.isEditMode) {
                                editTopBar.visibility = View.VISIBLE
                                // enableItem is a bit mask: bit 0 delete, bit 1 download, bit 2
                                // undelete, bit 3 save. For example, 5 (0b0101) enables delete and
                                // undelete and disables the other two. Bits above 3 are ignored.
                                val enableMask = value.enableItem//1111
                                val binding = editBottomBar.binding
                                binding.deleteBtn.isEnabled = (enableMask and 1) != 0                          //b0 delete
                                binding.downloadBtn.isEnabled = (enableMask and 2) != 0                        //b1 downloadBtn
                                binding.undeleteBtn.isEnabled = (enableMask and 4) != 0                        //b2 undeleteBtn
                                binding.saveBtn.isEnabled = (enableMask and 8) != 0                            //b3 saveBtn
                                // showItem uses the same bit layout. A cleared bit makes the
                                // button GONE rather than INVISIBLE, so it takes no space in the
                                // bar.
                                val visibilityMark = value.showItem
                                editBottomBar.apply {
                                    visibility = View.VISIBLE
                                    binding.deleteBtn.visibility = if ((visibilityMark and 1) != 0) View.VISIBLE else View.GONE
                                    binding.downloadBtn.visibility = if ((visibilityMark and 2) != 0) View.VISIBLE else View.GONE
                                    binding.undeleteBtn.visibility = if ((visibilityMark and 4) != 0) View.VISIBLE else View.GONE
                                    binding.saveBtn.visibility = if ((visibilityMark and 8) != 0) View.VISIBLE else View.GONE
                                }
                            } else {
                                // The top bar hides at once, while the bottom bar is left to its
                                // slide animation and listener.
                                editTopBar.visibility = View.GONE
                                // Only start the hide animation when the bar is not already GONE,
                                // so repeated non-edit emissions do not replay it.
                                if (editBottomBar.visibility != View.GONE) {
                                    // Cancel any running animation before starting the hide, so
                                    // the two do not overlap on the bar.
                                    editBottomBar.clearAnimation()
                                    editBottomBar.createSlideAnimation(0f, 1f).apply {
                                        setAnimationListener(
                                            BottomBarHideListener(
                                                editBottomBar
                                            )
                                        )
                                    }.also {
                                        editBottomBar.startAnimation(it)
                                    }
                                }
                            }
                        }
                }
            }
        }

        editTopBar.setOnTopBarListener(object : XEditTopBar.OnTopBarListener {
            override fun onSelectStateChanged(state: XEditTopBar.SelectState) {
                editModeViewModel.onSelectStateClick(state)
            }

            override fun onClose() {
                editModeViewModel.exitEditMode()
            }
        })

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
