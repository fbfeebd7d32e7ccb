/*
 * Wraps an AnimatorListenerAdapter so that only the end event reaches it. A cancel is logged under
 * the dialog's tag, and start and repeat do nothing.
 */
package sniff.dialogs

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import com.wellenix.browser.sniff.dialog.BaseSniffDownloadDialog

import app.util.AppLogger

class SniffAnimatorListener(
    val adapter: AnimatorListenerAdapter,
    val dialog: BaseSniffDownloadDialog
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        adapter.onAnimationEnd(animation)
    }

    override fun onAnimationCancel(animation: Animator) {
        // Android also sends onAnimationEnd after a cancel, so the wrapped adapter still gets its
        // end call.
        AppLogger.d(dialog.logTag, "onAnimationCancel")
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
