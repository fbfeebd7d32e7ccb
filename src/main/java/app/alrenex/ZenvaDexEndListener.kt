/*
 * When the intro animation ends, gives the file-info box its rounded primary background and
 * reassigns its unchanged layout params, which requests a new layout. It then clears the dialog's
 * animationPending so bindTask does not post the saved step again. 220 ms later it posts the next
 * animation step.
 */
package app.alrenex

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import app.resource.OfflineTask
import app.util2.MainHandler
import com.wellenix.mobile.R
import com.solvetia.mobile.databinding.DialogCreateTaskZenvaDexBinding

class ZenvaDexEndListener(
    private val binding: DialogCreateTaskZenvaDexBinding,
    private val dialog: ZenvaDexDialog,
    private val task: OfflineTask
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        binding.fileInfoContainer.setBackgroundResource(R.drawable.bg_primary_90_radius_xl)
        val layoutParams = binding.fileInfoContainer.layoutParams as ConstraintLayout.LayoutParams
        binding.fileInfoContainer.layoutParams = layoutParams
        dialog.animationPending = false
        MainHandler.handler.postDelayed(ZenvaDexAnimRunnable(binding, dialog, task), 220)
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
