/*
 * Shows a full-view double-tap overlay. It starts hidden, becomes visible on each tap, and builds
 * a ripple whose shape depends on orientation and on which half was tapped. It then reveals the
 * left or right icon for that half. A main-looper handler hides both icons and the whole view one
 * second later. handleDoubleTap is the entry point: it first sets icon margins for the current
 * orientation, then drives the ripple view, then calls adjustIcon, which re-arms the hide timer.
 */
package com.wellenix.downloadproviderplayer.ui.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.ripple.AnimatorPoint
import app.ripple.RippleDataDiagonal
import app.ripple.RippleDataNarrow
import app.ripple.RippleDataTall
import app.ripple.RippleDataWide
import app.util.ScreenUtil
import com.android.billingclient.api.DataAndContextHelpers
import com.wellenix.downloadproviderplayer.R
import com.wellenix.downloadproviderplayer.ui.rippleanim.PlayerClickRippleView
import kotlin.math.max

class VodPlayerDoubleClickView : RelativeLayout {

    private val leftIcon: ImageView
    private val rightIcon: ImageView
    private val rippleView: PlayerClickRippleView
    /**
     * Runs the normal dispatch first, then treats messages 2 and 4 alike by hiding everything. It
     * acts only while attached, so a delayed message that arrives after the view has left the
     * window changes nothing.
     */
    private val hideHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            when (msg.what) {
                2, 4 -> {
                    if (isAttachedToWindow) {
                        leftIcon.visibility = View.GONE
                        rightIcon.visibility = View.GONE
                        this@VodPlayerDoubleClickView.visibility = View.GONE
                    }
                }
                else -> {

                }
            }
        }
    }

    override fun setPaddingRelative(
        start: Int,
        top: Int,
        end: Int,
        bottom: Int
    ) {
        // padding changes are ignored
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The overlay stays GONE until the first double tap. The inflate call attaches the layout to
     * this view, so the lookups below search this view's own children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs, defStyleAttr) {
        visibility = View.GONE
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_doubleclick_view, this, true)
        leftIcon = view.findViewById(R.id.left_iv)
        rightIcon = view.findViewById(R.id.right_iv)
        rippleView = view.findViewById(R.id.ripple_view)
    }

    /**
     * Always returns true. Example in portrait with a 1080x1920 ripple view: clickX becomes 1080
     * and clickY becomes 1920. A tap at x=600 gives 1200 >= 1080, so clickResult is 2 with
     * RippleDataTall. A tap at x=400 gives 800 < 1080, so clickResult is 1 with
     * RippleDataDiagonal.
     */
    fun handleDoubleTap(ev: MotionEvent): Boolean {
        updateIconMargins()
        visibility = View.VISIBLE

        rippleView.run {
            var width = rippleView.width
            var height = rippleView.height

            // A view that has not been laid out yet reports 0, so screen size stands in.
            if (width == 0) {
                width = ScreenUtil.getScreenWidth()
            }
            if (height == 0) {
                height = ScreenUtil.getScreenHeight()
            }
            // Orientation, not the raw width, decides which edge is horizontal. clickX therefore
            // spans the horizontal extent even if the measured width and height lag behind a
            // rotation.
            val bigEdge = if (width < height) height else width
            val smallEdge = if (width > height) height else width
            if (ScreenUtil.isLandscape(DataAndContextHelpers.findActivity(context))) {
                // If either edge is still 0, the previous clickX and clickY are kept.
                if (bigEdge != 0 && smallEdge != 0) {
                    rippleAnimator.clickX = bigEdge
                    rippleAnimator.clickY = smallEdge
                }
            } else {
                if (smallEdge != 0 && bigEdge != 0) {
                    rippleAnimator.clickX = smallEdge
                    rippleAnimator.clickY = bigEdge
                }
            }

            // 2 means the tap is at or right of the midpoint, and 1 means it is left of it.
            var clickResult: Int
            val ripple =
                if (ScreenUtil.isLandscape(DataAndContextHelpers.findActivity(context))) {
                    if (ev.x * 2 >= rippleAnimator.clickX) {
                        clickResult = 2
                        RippleDataNarrow(rippleAnimator.clickX,
                            rippleAnimator.clickY)
                    } else {
                        clickResult = 1
                        RippleDataWide(rippleAnimator.clickX,
                            rippleAnimator.clickY)
                    }
                } else {
                    if (ev.x * 2 >= rippleAnimator.clickX) {
                        clickResult = 2
                        RippleDataTall(rippleAnimator.clickX,
                            rippleAnimator.clickY)
                    } else {
                        clickResult = 1
                        RippleDataDiagonal(rippleAnimator.clickX,
                            rippleAnimator.clickY)
                    }
                }
            rippleAnimator.hitTest(ev.x, ev.y, clickResult, ripple)
            ripples.add(AnimatorPoint(ev.x, ev.y, ripple))
            invalidate()
            // The listener receives the value held by the ripple object, not the local
            // clickResult.
            onRippleClickListener?.invoke(ripple.clickResult)
        }

        adjustIcon(ev)
        return true
    }

    /**
     * Landscape uses dp152 and portrait uses dp56, applied as the left icon's left margin and the
     * right icon's right margin. Params are reassigned only when a value differs, which avoids a
     * relayout when nothing changed.
     */
    fun updateIconMargins() {
        //adjust left right icon margins
        if (ScreenUtil.isLandscape(DataAndContextHelpers.findActivity(context))) {
            val layoutParams =
                leftIcon.layoutParams as MarginLayoutParams
            ScreenUtil.getDimen(R.dimen.dp152).let {
                if (it != layoutParams.leftMargin) {
                    layoutParams.leftMargin = it
                    leftIcon.layoutParams = layoutParams
                }
            }
            val layoutParams2 =
                rightIcon.layoutParams as MarginLayoutParams
            ScreenUtil.getDimen(R.dimen.dp152).let {
                if (it != layoutParams2.rightMargin) {
                    layoutParams2.rightMargin = it
                    rightIcon.layoutParams = layoutParams2
                }
            }
        } else {
            val layoutParams =
                leftIcon.layoutParams as MarginLayoutParams
            ScreenUtil.getDimen(R.dimen.dp56).let {
                if (it != layoutParams.leftMargin) {
                    layoutParams.leftMargin = it
                    leftIcon.layoutParams = layoutParams
                }
            }
            val layoutParams2 =
                rightIcon.layoutParams as MarginLayoutParams
            ScreenUtil.getDimen(R.dimen.dp56).let {
                if (it != layoutParams2.rightMargin) {
                    layoutParams2.rightMargin = it
                    rightIcon.layoutParams = layoutParams2
                }
            }
        }
    }

    /**
     * Decides the side from rawX, a screen coordinate, rather than ev.x. A tap exactly at the
     * midpoint counts as left here.
     */
    private fun adjustIcon(ev: MotionEvent) {
        //adjust hide async
        hideHandler.removeMessages(2)
        hideHandler.removeMessages(4)
        var screenWidth = if (width == 0) ScreenUtil.getScreenWidth() else width
        val screenHeight = if (height == 0) ScreenUtil.getScreenWidth() else height
        // Takes the larger edge in landscape and the smaller in portrait as the horizontal span.
        screenWidth =
            if (ScreenUtil.isLandscape(DataAndContextHelpers.findActivity(context))) {
                max(screenWidth, screenHeight)
            } else {
                if (screenWidth > screenHeight) {
                    screenHeight
                } else screenWidth
            }
        // Example in portrait with a 1080 span: rawX 700 gives 1400 > 1080, so the right icon
        // shows and message 4 is queued.
        if (ev.rawX * 2 > screenWidth) {
            hideHandler.sendEmptyMessageDelayed(4, 1000)
            leftIcon.visibility = View.GONE
            rightIcon.visibility = View.VISIBLE
        } else {
            hideHandler.sendEmptyMessageDelayed(2, 1000)
            leftIcon.visibility = View.VISIBLE
            rightIcon.visibility = View.GONE
        }
    }

}
