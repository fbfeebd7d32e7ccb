/*
 * Drives the sync tip view's height from a ValueAnimator: each frame's animated value is read as
 * an Int, written to its layout params, and a relayout requested.
 */
package app.alrenex

import android.animation.ValueAnimator
import com.solvetia.mobile.databinding.DialogCreateTaskZenvaDexBinding

internal class HeightUpdateListener(
    private val binding: DialogCreateTaskZenvaDexBinding
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val am = animator.animatedValue as Int
        val lp = binding.syncTipView.layoutParams
        lp.height = am
        binding.syncTipView.requestLayout()
    }
}
