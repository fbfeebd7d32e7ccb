/*
 * Turns horizontal flings on the guide screen into one-page moves of the activity's view pager,
 * while the other gesture callbacks consume nothing.
 */
package app.main

import android.view.GestureDetector
import android.view.MotionEvent
import com.solvetia.mobile.main.GuidePageActivity

/**
 * 滑动监听
 * Swipe listener
 */
class GuideSwipeListener(val activity: GuidePageActivity) : GestureDetector.OnGestureListener {

    /**
     * 滑屏监测
     */
    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        val cur: Int = activity.mBinding.viewPager.currentItem
        // Travel over 50 pixels counts as a swipe: a start x of 300 and an end x of 200 gives 100,
        // so the pager advances one page, while a 30-pixel drag returns false.
        when {
            // left
            e1.x - e2.x > 50 -> activity.mBinding.viewPager.currentItem = cur + 1
            // right
            e2.x - e1.x > 50 -> activity.mBinding.viewPager.currentItem = cur - 1
            else -> return false
        }
        return true
    }

    override fun onDown(e1: MotionEvent) = false

    override fun onSingleTapUp(e1: MotionEvent) = false

    override fun onLongPress(e1: MotionEvent) = Unit

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float) = false

    override fun onShowPress(e1: MotionEvent) = Unit // 短按触屏 但是不要释放


}
