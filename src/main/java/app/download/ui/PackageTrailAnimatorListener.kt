/*
 * Animator listener that shows or hides the package trail view around an animation and records the
 * outcome in the fragment's trailCount. hasTrail is a shared Ref, so its value is read when each
 * callback fires, not when the listener is built.
 */
package app.download.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.cloud.stats.DownloadStats
import app.resource2.setVisible
import com.solvetia.mobile.databinding.FragmentDlTaskListBinding
import com.solvetia.mobile.transport.download.DLTaskListHighSpeedFragment
import kotlin.jvm.internal.Ref

class PackageTrailAnimatorListener(
    private val hasTrail: Ref.BooleanRef,
    private val binding: FragmentDlTaskListBinding,
    private val fragment: DLTaskListHighSpeedFragment
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when {
            !hasTrail.element -> {
                binding.packageTrailView.setVisible(hasTrail.element)
            }
            else -> {
                // do nothing
            }
        }
        fragment.trailCount = 0
    }

    /**
     * On start, a trail is shown and animated. An impression is reported only when its action
     * button is visible, and the quota sent is -1 when the action text matches -1.
     */
    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
        when {
            hasTrail.element -> {
                binding.packageTrailView.setVisible(hasTrail.element)
                binding.packageTrailView.updateAnimation()
                if (binding.packageTrailView.isActionBtnVisible()) {
                    DownloadStats.reportAccTrialShow(
                        if (fragment.binding().packageTrailView.isActionTextMatching(-1)) -1 else fragment.trailQuota,
                        "top",
                        fragment.speedState
                    )
                }
            }
            else -> {
                // do nothing
            }
        }
        // trailCount becomes 1 or -1 here and is reset to 0 in onAnimationEnd.
        fragment.trailCount = if (hasTrail.element) 1 else -1
    }
}
