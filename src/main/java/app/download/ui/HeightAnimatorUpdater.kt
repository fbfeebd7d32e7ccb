/*
 * Sets memberView's height from each animated frame value, which must be an Int for the cast to
 * succeed, then requests layout so the new height takes effect.
 */
package app.download.ui

import android.animation.ValueAnimator
import com.solvetia.mobile.databinding.FragmentDlTaskListBinding

class HeightAnimatorUpdater(private val binding: FragmentDlTaskListBinding) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue
        binding.memberView.layoutParams.height = value as Int
        binding.memberView.requestLayout()
    }
}
