/*
 * Builds a full-screen guide overlay with two alternative layouts, one for portrait and one for
 * landscape, and shows exactly one of them each time it appears. The constructor inflates the
 * layout and wires both close buttons and both confirm buttons to DismissOnClickListener. It also
 * sets the window to fill the screen without clipping. showAdaptive shows the window first and
 * then picks the layout from the orientation of the activity behind the anchor.
 */
package app.playcomplete

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.overlay.ActivityHelper
import app.util.ScreenUtil
import com.wellenix.downloadproviderplayer.R

/**
 * Guide overlay shown the first time the user selects an audio effect.
 */
class SoundEffectsGuidePopup(private val activity: Activity) : BasePopupWindow(activity) {

    private val verticalLayout: ViewGroup
    private val horizontalLayout: ViewGroup

    companion object {
        const val DEFAULT_FLAG = 0
    }

    init {
        val rootView = LayoutInflater.from(activity).inflate(R.layout.pop_sound_effects_guide, null)
        animated = false
        rootView.isFocusable = false
        rootView.isFocusableInTouchMode = false

        verticalLayout = rootView.findViewById(R.id.layout_vertical)
        horizontalLayout = rootView.findViewById(R.id.layout_horizontal)

        // The portrait controls pass DEFAULT_FLAG (0) and the landscape controls pass 1, so the
        // two layouts hand different flags to DismissOnClickListener.
        rootView.findViewById<ImageView>(R.id.vertical_guide_close_iv)
            .setOnClickListener(DismissOnClickListener(this, DEFAULT_FLAG))

        rootView.findViewById<TextView>(R.id.vertical_go_it_tv)
            .setOnClickListener(DismissOnClickListener(this, DEFAULT_FLAG))

        rootView.findViewById<ImageView>(R.id.horizontal_close_iv)
            .setOnClickListener(DismissOnClickListener(this, 1))

        rootView.findViewById<TextView>(R.id.horizontal_go_it_tv)
            .setOnClickListener(DismissOnClickListener(this, 1))

        setContentView(rootView)
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so with fullScreen set the guide covers the
        // whole window.
        setWidth(-1)
        setHeight(-1)
        setOutsideTouchable(true)
        setClippingEnabled(false)
        fullScreen = true
    }

    override fun showAdaptive(anchor: View) {
        super.showAdaptive(anchor)
        // The layout is chosen after super.showAdaptive on every showing, so a rotation between
        // showings is picked up.
        updateGuideLayout(ScreenUtil.isLandscape(ActivityHelper.getActivity(anchor.context)))
    }

    fun updateGuideLayout(isLandscape: Boolean) {
        if (isLandscape) {
            horizontalLayout.setVisibility(View.VISIBLE)
            verticalLayout.setVisibility(View.GONE)
        } else {
            horizontalLayout.setVisibility(View.GONE)
            verticalLayout.setVisibility(View.VISIBLE)
        }
    }
}
