/*
 * Draws TextView text with a horizontal linear gradient shader. The gradient is created lazily,
 * either on the first size change with a non-zero width or in setGradientColors. The first spans
 * the view width; the second spans the measured text width. Once linearGradient exists, neither
 * path rebuilds it. Later sizes or colors therefore keep the first gradient unless the field is
 * set back to null.
 */
package com.wellenix.uikit.widget

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.wellenix.uikit.R

class GradientTextView(
    context: Context,
    attrs: AttributeSet?
) : TextView(context, attrs) {
    var linearGradient: LinearGradient? = null

    init {
        setTextColor(Color.WHITE)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A width of 0 means no layout yet; a zero-length gradient would be useless.
        if (w > 0) {
            if (linearGradient == null) {
                val colors = intArrayOf(
                    ContextCompat.getColor(context, R.color.cr_ff7b01),
                    ContextCompat.getColor(context, R.color.brand_primary)
                )
                linearGradient = LinearGradient(
                    0f, 0f, w.toFloat(), 0f, colors, null, Shader.TileMode.CLAMP
                )
            }
            paint.shader = linearGradient
        }
    }

    fun setGradientColors(@ColorInt colors: IntArray?) {
        if (linearGradient == null) {
            // The width here comes from the text's measured length, not the view. A gradient made
            // before layout can end before the view's right edge, and CLAMP then repeats the last
            // color.
            val width = paint.measureText(text.toString()).toInt()
            // Null colors fall back to the same two resources used in onSizeChanged.
            val gradientColors = colors ?: intArrayOf(
                ContextCompat.getColor(context, R.color.cr_ff7b01),
                ContextCompat.getColor(context, R.color.brand_primary)
            )
            linearGradient = LinearGradient(
                0f, 0f, width.toFloat(), 0f, gradientColors, null, Shader.TileMode.CLAMP
            )
        }
        paint.shader = linearGradient
        // Redraws so the new shader shows without waiting for a layout pass.
        invalidate()
    }
}
