/*
 * Keeps the adapter's isAnimating flag true from animation start until the animation ends or is
 * cancelled.
 */
package app.download.ui

import android.animation.Animator
import com.solvetia.mobile.transport.download.DLTaskListAdapter

class AnimatorStateListener(private val adapter: DLTaskListAdapter) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        adapter.isAnimating = true
    }

    override fun onAnimationEnd(animation: Animator) {
        adapter.isAnimating = false
    }

    /**
     * Cancel clears the flag too, so a cancelled animation cannot leave isAnimating stuck at true.
     */
    override fun onAnimationCancel(animation: Animator) {
        adapter.isAnimating = false
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
