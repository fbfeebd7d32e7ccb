/*
 * Drives the edit-mode top and bottom bars from each emitted edit state. In edit mode it shows the
 * top bar, reads two four-bit masks to set each bottom-bar button's enabled flag and visibility,
 * and stops any running bottom-bar animation. Otherwise it hides the top bar at once and, unless
 * the bottom bar is already gone, starts a slide animation carrying a BottomBarHideListener.
 */
package com.solvetia.mobile.base.widget

import android.view.View
import app.ui.state.EditModeUiState
import kotlinx.coroutines.flow.FlowCollector
import ui.editmode.BottomBarHideListener

internal class EditBarStateCollector<T>(
    private val editTopBar: XEditTopBar,
    private val editBottomBar: XEditBottomBar
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be EditModeUiState; any other type throws ClassCastException here.
        value as EditModeUiState
        if (value.isEditMode) {
            editTopBar.visibility = View.VISIBLE
            // Each bit gates one button, so a mask of 5 (binary 0101) enables delete and undelete
            // and disables download and save.
            val enableMask = value.enableItem//1111
            val binding = editBottomBar.binding
            binding.deleteBtn.isEnabled = (enableMask and 1) != 0                          //b0 delete
            binding.downloadBtn.isEnabled = (enableMask and 2) != 0                        //b1 downloadBtn
            binding.undeleteBtn.isEnabled = (enableMask and 4) != 0                        //b2 undeleteBtn
            binding.saveBtn.isEnabled = (enableMask and 8) != 0                            //b3 saveBtn
            // Same bit layout as the enable mask, but a cleared bit makes the button GONE; a mask
            // of 8 shows only the save button.
            val visibilityMark = value.showItem
            // clearAnimation can fire onAnimationEnd on an animation still running, so the
            // listener from an earlier hide animation is removed first and cannot act on the bar
            // shown below.
            editBottomBar.animation?.setAnimationListener(null)
            editBottomBar.clearAnimation()
            editBottomBar.apply {
                visibility = View.VISIBLE
                binding.deleteBtn.visibility = if ((visibilityMark and 1) != 0) View.VISIBLE else View.GONE
                binding.downloadBtn.visibility = if ((visibilityMark and 2) != 0) View.VISIBLE else View.GONE
                binding.undeleteBtn.visibility = if ((visibilityMark and 4) != 0) View.VISIBLE else View.GONE
                binding.saveBtn.visibility = if ((visibilityMark and 8) != 0) View.VISIBLE else View.GONE
            }
        } else {
            editTopBar.visibility = View.GONE
            // Skipping a bar that is already GONE keeps repeated non-edit states from replaying
            // the animation.
            if (editBottomBar.visibility != View.GONE) {
                // Any animation already on the bar is stopped so the new one starts cleanly.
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
