/*
 * Shows a buffering indicator: an inflated layout that holds a label and an icon spinning
 * continuously while the view is attached to a window. The rotation is built once in the
 * constructor, started on attach and cleared on detach. Callers set the label to a percentage or
 * to any text. The view starts out GONE, so callers must show it themselves.
 */
package com.wellenix.downloadproviderplayer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.wellenix.downloadproviderplayer.R

class BufferLoadingView : FrameLayout {

    private val textView: TextView
    private val loadingIcon: ImageView
    private val rotateAnimation: Animation

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    val view: View = LayoutInflater.from(context).inflate(R.layout.layout_bufferloading, this)
    textView = view.findViewById(R.id.loading_text)
    loadingIcon = view.findViewById(R.id.loading_iv)
    // Pivots at the icon's centre. Ending at 359 rather than 360 keeps the last frame from
    // matching the first when the animation repeats.
    rotateAnimation = RotateAnimation(
        0.0f,
        359.0f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    )
    // With a linear interpolator, 1000 ms and infinite repeats, the icon turns once per second at
    // constant speed.
    rotateAnimation.interpolator = LinearInterpolator()
    rotateAnimation.setDuration(1000)
    rotateAnimation.repeatCount = Animation.INFINITE
    visibility = View.GONE
}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadingIcon.startAnimation(rotateAnimation)
    }

    override fun onDetachedFromWindow() {
        // The animation is cleared before super so the icon stops spinning while detached;
        // onAttachedToWindow starts it again.
        loadingIcon.clearAnimation()
        super.onDetachedFromWindow()
    }

    /**
     * Shows the value as a percentage, so 45 becomes "45%". The value is neither clamped nor
     * checked.
     */
    fun setBuffering(buffering: Int) {
        textView.text = "$buffering%"
    }

    fun setText(@StringRes message: Int) {
        textView.text = resources.getText(message)
    }
    fun setText(message: CharSequence) {
        textView.text = message
    }
}
