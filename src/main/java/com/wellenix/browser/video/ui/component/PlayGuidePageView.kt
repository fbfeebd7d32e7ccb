/*
 * A guide overlay that starts hidden and appears the first time setVolume receives 11, recording
 * that in VodPreferences so it is not shown again. Codes 10 and 12 hide view, and a tap hides view
 * and detaches this page from its parent. Animation, resolution and drag callbacks do nothing.
 */
package com.wellenix.browser.video.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.wellenix.browser.R
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo
import app.overlay.VodPreferences

class PlayGuidePageView(context: Context, attrs: AttributeSet?) :
    SimpleView(context, attrs),
    View.OnClickListener {

    init {
        setOnClickListener(this)
        visibility = View.GONE
    }

    override fun setVolume(volume: Int) {
        when (volume) {
            10 -> {
                view.visibility = View.GONE
            }
            11 -> {
                // The flag is set as soon as the page is shown, before any tap, so a later 11
                // skips it even if the page was never dismissed.
                if (!VodPreferences.isPlayGuideShown()) {
                    visibility = View.VISIBLE
                    VodPreferences.setPlayGuideShown(true)
                }
            }
            12 -> {
                view.visibility = View.GONE
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.item_view_play_guide_page
    }

    override fun startAnimation(showing: Boolean, animator: Animation?) {
    }

    override fun setCurrentResolution(info: XLVideoPlayInfo?) {
    }

    override fun setDragSeekbarStatus(dragging: Boolean) {
    }

    override fun onClick(v: View?) {
        view.visibility = View.GONE
        (parent as ViewGroup).removeView(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        visibility = View.GONE

    }
}
