/*
 * Shows a thin progress bar that is visible only while the player's other controls are hidden. It
 * hides while the controller is locked, while the seek bar is dragged, and on several playback
 * states. State 8 sets the bar's max from controller.getDuration(), and updateProgress then sets
 * each position as progress against that max.
 */
package com.wellenix.browser.video.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.ProgressBar
import com.wellenix.browser.R

class BottomProgressBar(context: Context, attrs: AttributeSet?) :
    SimpleView(context, attrs) {

    /**
     * True between the start and end of a drag reported by setDragSeekbarStatus; while true,
     * startAnimation keeps the bar hidden.
     */
    private var dragging: Boolean = false
    private val progressBar: ProgressBar = findViewById(R.id.bottom_pb)
    override fun getLayout(): Int {
        return R.layout.layout_bottom_progressbar
    }

    override fun setPlaybackState(playbackState: Int) {
        when (playbackState) {
            2 -> {
                // In state 2 the bar hides only once play has completed (10) or failed (9);
                // otherwise its visibility is left unchanged.
                if (controller.getCurrentPlayState() == 10 || controller.getCurrentPlayState() == 9) {
                    this.visibility = View.GONE
                }
            }
            4 -> {
                this.visibility = View.GONE
                progressBar.apply {
                    progress = 0
                }
            }
            // The max is truncated from the controller's duration with toInt(), so it has to be
            // set here before positions from updateProgress mean anything.
            8 -> {
                this.visibility = View.GONE
                progressBar.apply {
                    max = controller.getDuration().toInt()
                }
            }
        }
    }

    /**
     * The animator is ignored, and the bar does the opposite of the controls: showing true hides
     * it, while showing false, unlocked and not dragging gives VISIBLE.
     */
    override fun startAnimation(showing: Boolean, animator: Animation?) {
        val visibility =
            if (!showing && !controller.isLocked() && !dragging) View.VISIBLE else View.GONE
        this.visibility = visibility
    }

    override fun setVolume(volume: Int) {
        when (volume) {
            11 -> this.visibility = View.GONE
            12 -> this.visibility = View.GONE
        }
    }

    override fun setDragSeekbarStatus(dragging: Boolean) {
        super.setDragSeekbarStatus(dragging)
        this.dragging = dragging
        // Ending a drag shows the bar without checking the lock; the next startAnimation call
        // applies the full rule.
        if (dragging) {
            this.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE
        }
    }

    /**
     * Only position is used; secProgress is ignored.
     */
    override fun updateProgress(secProgress: Int, position: Int) {
        progressBar.apply {
            progress = position
        }
    }
}
