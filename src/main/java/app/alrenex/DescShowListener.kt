/*
 * Makes the second result description visible the moment the animation it listens to starts, so
 * the view stays hidden until that animation plays.
 */
package app.alrenex

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.solvetia.mobile.databinding.DialogCreateTaskZenvaDexBinding

class DescShowListener(private val binding: DialogCreateTaskZenvaDexBinding) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        binding.resultDesc2.visibility = View.VISIBLE
    }
}
