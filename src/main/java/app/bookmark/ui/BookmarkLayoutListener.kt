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
        val keyboardHeight = screenHeight - r.bottom
        // A gap no larger than the navigation bar counts as no keyboard, so the margin goes back
        // to 0.
        val margin = if (keyboardHeight > ScreenUtil.getNavigationBarHeight()) keyboardHeight else 0
        val params = activity.mBinding.frameContainer.layoutParams as ViewGroup.MarginLayoutParams
        // Reassigning the params, not only mutating them, is what makes the container lay out
        // again; that is done only when the margin changes, so a settled layout asks for no more.
        if (params.bottomMargin != margin) {
            params.bottomMargin = margin
            activity.mBinding.frameContainer.layoutParams = params
        }
    }
}
