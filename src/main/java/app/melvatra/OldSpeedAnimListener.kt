/*
 * Animation listener for the old-speed row. At start it shows oldSpeedLayout at 0.1 alpha. At end
 * it plays the supplied animator together with a 200 ms shrink of the layout from 1.25x to normal
 * scale, then shows oldSpeedIcon.
 */
package app.melvatra

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import com.solvetia.mobile.databinding.DialogMelvaTraBinding
import app.resource2.setVisible

class OldSpeedAnimListener(val binding: DialogMelvaTraBinding, val animator: ObjectAnimator) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        val restoreAnim = AnimatorSet()
        // The supplied animator joins this set, so the set's 200 ms duration and interpolator
        // apply to it as well.
        restoreAnim.playTogether(animator, ObjectAnimator.ofFloat(binding.oldSpeedLayout, "scaleX", 1.25f, 1.0f), ObjectAnimator.ofFloat(binding.oldSpeedLayout, "scaleY", 1.25f, 1.0f))
        restoreAnim.setDuration(200)
        restoreAnim.setInterpolator(AccelerateDecelerateInterpolator())
        restoreAnim.start()
        // The icon is made visible as soon as the restore set starts, not when it finishes.
        binding.oldSpeedIcon.setVisible(true)
    }

    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
        super.onAnimationStart(animation, isReverse)
        binding.oldSpeedLayout.setVisible(true)
        binding.oldSpeedLayout.setAlpha(0.1f)
    }
}
