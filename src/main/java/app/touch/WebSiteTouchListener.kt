/*
 * Touch listener for a website item. It records where a press begins, and on release within 5 px
 * horizontally, on a view with an id, clears the item's pending history loading.
 */
package app.touch

import android.view.MotionEvent
import android.view.View
import com.solvetia.mobile.homepage.entity.WebSiteItem
import kotlin.math.abs

class WebSiteTouchListener(private val item: WebSiteItem) : View.OnTouchListener {

    private var downX = 0f
    private var downY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }

            // Vertical movement is not checked, so a vertical swipe still counts.
            MotionEvent.ACTION_UP -> {
                // treat as a tap only when the finger barely moved horizontally
                if (v.id != 0 && abs(downX - event.x) <= 5) {
                    if (item.viewModel.historyLoading) {
                        item.viewModel.resetHistoryLoading()
                    }
                }
            }
        }
        // Returning false leaves every event unconsumed, so the view's own click and scroll
        // handling still runs.
        return false
    }
}
