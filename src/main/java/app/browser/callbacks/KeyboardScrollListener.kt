/*
 * Scrolls the activity's web view on each global layout pass by the soft keyboard height. That
 * height is the root view's height minus the bottom of the visible window frame. Nothing happens
 * while the web view is missing or detached, or while the height is unchanged.
 */
package app.browser.callbacks

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import app.util.AppLogger
import com.wellenix.browser.FeedbackActivity
import com.wellenix.browser.web.XLWebView

/**
 * ViewTreeObserver 的全局布局监听器。键盘弹出时按键盘高度上滚页面，收起时滚回顶部。
 */
class KeyboardScrollListener(
    val activity: FeedbackActivity,
    val rootView: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Starts at -1, so the first pass acts for any non-negative height.
     */
    var lastOffset = -1
    override fun onGlobalLayout() {
        if (activity.webView == null || !activity.webView!!.isAttachedToWindow) {
            AppLogger.target.d("XLWebViewActivity", " webView == null")
            return
        }
        val webView = XLWebView.unwrapWebView(activity.webView)
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val screenHeight = rootView.rootView.height
        val keypadHeight = screenHeight - r.bottom
        if (keypadHeight != lastOffset) {
            // For example, a 2000 px root gives a threshold of 300: a 700 px gap scrolls down 700,
            // while a 100 px gap scrolls back to the top.
            val offset = (screenHeight * 0.15).toInt()
            if (keypadHeight > offset) {
                webView?.scrollBy(0, keypadHeight)
            } else {
                webView?.scrollTo(0, 0)
            }
            lastOffset = keypadHeight
        }
    }
}
