/*
 * Makes the high-speed fragment's task list visible as soon as an animation starts, so the list is
 * on screen while the animation plays.
 */
package com.solvetia.mobile.transport.download

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HighSpeedAnimatorListener(private val fragment: DLTaskListHighSpeedFragment) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        fragment.binding().taskListRv.visibility = View.VISIBLE
    }
}
