/*
 * Measures the keyboard height and passes it to keyboardListener together with the screen
 * orientation. Below API 30, the monitor popup resizes with the keyboard while AnchorPopup keeps
 * its full height, and onGlobalLayout compares the two heights. From API 30 the popups are left
 * unconfigured, and dispose only clears the decor view's insets listener. dispose has to be called
 * to detach listeners and close both popups.
 */
package com.wellenix.downloader.search.ui.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.Space
import com.android.billingclient.api.BrowserUiHelpers
import util.getBottomInset
import kotlin.LazyThreadSafetyMode

/**
 * Reports keyboard height through keyboardListener. Below API 30, a full-height popup with
 * ADJUST_RESIZE shrinks when the keyboard opens, and the height lost is the keyboard size.
 */
class KeyboardChangeMonitor(
    @JvmField val context: Context,
    @JvmField val anchorView: View
) : PopupWindow(context), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The last value reported to the listener, or 0 when the keyboard counts as closed.
     */
    var keyboardHeight = 0

    /**
     * The last clamped measurement, used to skip reports when nothing has changed.
     */
    private var measuredKeyboardHeight = 0

    @JvmField
    var keyboardListener: ((height: Int, orientation: Int) -> Unit)? = null

    @SuppressLint("NewApi")
    @JvmField
    val useWindowInsets = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    /**
     * NONE mode means no locking, so this should be touched from one thread only; dispose creates
     * it if nothing did before.
     */
    val anchorPopup by lazy(LazyThreadSafetyMode.NONE) {
        AnchorPopup(context, anchorView)
    }

    init {
        if (!useWindowInsets) {
            val view = Space(context)
            view.viewTreeObserver.addOnGlobalLayoutListener(this)
            contentView = view

            // ALWAYS_VISIBLE with ADJUST_RESIZE makes this window shrink by the keyboard height,
            // and width 0 with full height leaves a window that only serves to measure height.
            softInputMode =
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            inputMethodMode = INPUT_METHOD_NEEDED
            width = 0
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
    }

    @SuppressLint("NewApi")
    fun dispose() {
        keyboardListener = null
        if (useWindowInsets) {
            // The context has to be an Activity here, or the cast throws.
            val activity = context as Activity
            activity.window.decorView.setOnApplyWindowInsetsListener(null)
        } else {
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            dismiss()
            anchorPopup.dismiss()
        }
    }

    override fun onGlobalLayout() {
        if (useWindowInsets) {
            return
        }
        val contentHeight = contentView.height
        // A height of 0 means no layout has happened yet, so nothing is reported.
        if (contentHeight > 0) {
            val statusBarHeight: Int = if (anchorPopup.useWindowInsets) {
                0
            } else {
                anchorPopup.contentView.height
            }
            // Example: reference 2000 and content 1200 give 800. Differences not above
            // BrowserUiHelpers.dpToPx(100.0f) count as 0.
            val delta = statusBarHeight - contentHeight
            val keyboardHeightRealSize = if (delta > BrowserUiHelpers.dpToPx(100.0f)) {
                delta
            } else 0
            updateKeyboardHeight(keyboardHeightRealSize)
        }
    }

    /**
     * Negative values clamp to 0 and unchanged values are ignored. Measurements under 120 report
     * 0, while larger ones report the activity's getBottomInset() value rather than the measured
     * one; for example, a measured 800 reports whatever getBottomInset returns.
     */
    private fun updateKeyboardHeight(keyboardHeight: Int) {
        var height = keyboardHeight
        if (height < 0) height = 0
        if (measuredKeyboardHeight != height) {
            measuredKeyboardHeight = height
            val orientation = context.resources.configuration.orientation
            if (height < 120) {
                this.keyboardHeight = 0
                keyboardListener?.invoke(0, orientation)
            } else {
                val bottomInset = (context as Activity).getBottomInset()
                this.keyboardHeight = bottomInset
                keyboardListener?.invoke(bottomInset, orientation)
            }
        }
    }

    class AnchorPopup(context: Context, @JvmField val anchorView: View) :
        PopupWindow(context) {
        @JvmField
        val useWindowInsets: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

        init {
            if (!useWindowInsets) {
                contentView = Space(context)
                // ADJUST_NOTHING keeps this window at full height while the keyboard is open,
                // which gives the reference height that onGlobalLayout subtracts from.
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING

                width = 0
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }

    }
}
