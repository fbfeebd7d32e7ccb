package app.bookmark.ui

import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.util.ScreenUtil
import com.solvetia.mobile.bookmarks.BookmarkActivity

/**
 * 监听键盘高度的变化，以此调整底部边距。
 */
class BookmarkLayoutListener(private val activity: BookmarkActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Runs on every global layout pass and infers the keyboard height from how much of the screen
     * the visible window frame no longer covers.
     */
    override fun onGlobalLayout() {
        val r = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(r)
        val screenHeight: Int = DisplayMetrics().also {
            activity.windowManager.defaultDisplay.getMetrics(it)
        }.heightPixels
        // For example, a 2400 px screen with a visible frame from 0 to 1500 gives a keyboard
        // height of 900 px.
        val keyboardHeight = screenHeight - (r.bottom - r.top)
        // A gap no larger than the navigation bar counts as no keyboard, so the margin goes back
        // to 0.
        if (keyboardHeight > ScreenUtil.getNavigationBarHeight()) {
            (activity.mBinding.frameContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = keyboardHeight
            }.let {
                // Reassigning the params, not only mutating them, is what makes the container lay
                // out again.
                activity.mBinding.frameContainer.layoutParams = it
            }
        } else {
            (activity.mBinding.frameContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = 0
            }.let {
                activity.mBinding.frameContainer.layoutParams = it
            }
        }
    }
}
