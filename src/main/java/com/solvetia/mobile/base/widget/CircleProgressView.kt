package com.solvetia.mobile.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A task's progress as a ring: a grey track and a blue arc for the part done. While animating,
 * the arc turns round, to show that the task is running.
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var animating = false

    private var progress = 0f
    private var startAngle = -90f
    private val oval = RectF()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.LTGRAY
    }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.rgb(0x1E, 0x6F, 0xFF)
    }

    /**
     * The part done, from 0 to 1; values outside are clamped.
     */
    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = minOf(width, height) / 10f
        trackPaint.strokeWidth = stroke
        arcPaint.strokeWidth = stroke
        oval.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        canvas.drawOval(oval, trackPaint)
        canvas.drawArc(oval, startAngle, 360f * progress, false, arcPaint)
        if (animating) {
            startAngle = (startAngle + 6f) % 360f
            postInvalidateOnAnimation()
        }
    }
}
