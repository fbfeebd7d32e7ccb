package ui.editmode

import android.view.View
import android.view.animation.Animation
import com.solvetia.mobile.base.widget.XEditBottomBar

/**
 * Minimal [Animation.AnimationListener] that hides the bottom action bar once the
 * animation finishes.
 */
class BottomBarHideListener(
    private val bar: XEditBottomBar,
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}

    /**
     * The bar is set to GONE only at the end, so it stays visible while the animation plays.
     */
    override fun onAnimationEnd(animation: Animation?) {
        bar.visibility = View.GONE
    }
}
