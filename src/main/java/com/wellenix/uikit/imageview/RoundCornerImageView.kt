/*
 * Image view that clips its image to a rounded rectangle with per-corner radii or to a circle,
 * draws an optional stroke border on top, and can size itself to a width-to-height ratio. The
 * constructor fills a RoundCornerConfig from styled attributes, and setters change it and then
 * request a redraw or a layout. onSizeChanged keeps bounds and the inset borderRect matched to the
 * view size, and onDraw builds its paths from them and from getRectRadius. A positive cornerRadius
 * takes precedence over roundAsCircle for clipping, while the border checks roundAsCircle first.
 */
package com.wellenix.uikit.imageview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.appcompat.widget.AppCompatImageView
import com.wellenix.uikit.R

open class RoundCornerImageView : AppCompatImageView {
    /**
     * Scratch holder for the specs adjusted in onMeasure, reused across passes.
     */
    private class MeasureSpecs {
        var widthMeasureSpec = 0
        var heightMeasureSpec = 0
    }

    /**
     * Settings read from XML or set later. A cornerRadius of 0 turns off rounded clipping, and an
     * aspectRatio of 0 or less turns off ratio sizing.
     */
    private class RoundCornerConfig {
        var roundAsCircle: Boolean = false
        var cornerRadius = 0
        var borderWidth = 0
        /**
         * Replaced in the constructor by rciv_borderColor, whose own default is 0 (transparent).
         */
        var borderColor = Color.parseColor("#e2e2e2")
        var aspectRatio = 0.0f
        var cornerType: CornerType = CornerType.ALL
    }
    private val config = RoundCornerConfig()

    /**
     * View-sized rectangle set in onSizeChanged and used for the clip path.
     */
    private val bounds = RectF()

    private val clipPath = Path()

    private val borderPaint = Paint()

    private val borderPath = Path()
    /**
     * bounds inset by half the border width so the centered stroke stays inside the view. For
     * example, a border of 4 on a 100x100 view gives 2..98.
     */
    private val borderRect = RectF(0f, 0f, 0f, 0f)

    private val measureSpecs = MeasureSpecs()

    /**
     * Passing 0 as defStyle means no default style attribute is used.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView)
        config.roundAsCircle = a.getBoolean(
            R.styleable.RoundCornerImageView_rciv_roundAsCircle,
            false
        )
        config.cornerRadius = a.getDimensionPixelSize(
            R.styleable.RoundCornerImageView_rciv_cornerRadius,
            0
        )
        config.borderWidth = a.getDimensionPixelSize(
            R.styleable.RoundCornerImageView_rciv_borderWidth,
            0
        )
        config.borderColor = a.getColor(R.styleable.RoundCornerImageView_rciv_borderColor, 0)
        config.aspectRatio = a.getFloat(R.styleable.RoundCornerImageView_rciv_aspectRatio, 0f)
        // Maps the integer attribute to CornerType. Unknown values fall back to ALL.
        config.cornerType = when (a.getInt(R.styleable.RoundCornerImageView_rciv_cornerType, 0)) {
            0 -> CornerType.ALL
            1 -> CornerType.LEFT
            2 -> CornerType.TOP
            3 -> CornerType.RIGHT
            4 -> CornerType.BOTTOM
            5 -> CornerType.TOP_LEFT
            6 -> CornerType.TOP_RIGHT
            7 -> CornerType.BOTTOM_LEFT
            8 -> CornerType.BOTTOM_RIGHT
            9 -> CornerType.OTHER_TOP_LEFT
            10 -> CornerType.OTHER_TOP_RIGHT
            11 -> CornerType.OTHER_BOTTOM_LEFT
            12 -> CornerType.OTHER_BOTTOM_RIGHT
            13 -> CornerType.DIAGONAL_FROM_TOP_LEFT
            14 -> CornerType.DIAGONAL_FROM_TOP_RIGHT
            else -> CornerType.ALL
        }
        a.recycle()
    }

    /**
     * Builds the 8 values Path.addRoundRect expects: an x,y pair per corner, clockwise from
     * top-left, with zeros for the corners CornerType leaves square. For example, radius 12 with
     * TOP gives 12,12,12,12,0,0,0,0.
     */
    private fun getRectRadius(): FloatArray {
        var tl = config.cornerRadius
        var tr = config.cornerRadius
        var br = config.cornerRadius
        var bl = config.cornerRadius

        val type = config.cornerType
        when (type) {
            CornerType.ALL -> {}
            CornerType.LEFT -> {
                tr = 0
                br = 0
            }
            CornerType.TOP -> {
                br = 0
                bl = 0
            }
            CornerType.RIGHT -> {
                tl = 0
                bl = 0
            }
            CornerType.BOTTOM -> {
                tl = 0
                tr = 0
            }
            CornerType.TOP_LEFT -> {
                tr = 0
                br = 0
                bl = 0
            }
            CornerType.TOP_RIGHT -> {
                tl = 0
                br = 0
                bl = 0
            }
            CornerType.BOTTOM_LEFT -> {
                tl = 0
                tr = 0
                br = 0
            }
            CornerType.BOTTOM_RIGHT -> {
                tl = 0
                tr = 0
                bl = 0
            }
            // The OTHER_ types round every corner except the named one.
            CornerType.OTHER_TOP_LEFT -> tl = 0
            CornerType.OTHER_TOP_RIGHT -> tr = 0
            CornerType.OTHER_BOTTOM_LEFT -> bl = 0
            CornerType.OTHER_BOTTOM_RIGHT -> br = 0
            // The DIAGONAL_ types round the named corner and the corner opposite it.
            CornerType.DIAGONAL_FROM_TOP_LEFT -> {
                tr = 0
                bl = 0
            }
            CornerType.DIAGONAL_FROM_TOP_RIGHT -> {
                tl = 0
                br = 0
            }
            else -> {
                tl = 0
                tr = 0
                br = 0
                bl = 0
            }
        }

        return floatArrayOf(
            tl.toFloat(),
            tl.toFloat(),
            tr.toFloat(),
            tr.toFloat(),
            br.toFloat(),
            br.toFloat(),
            bl.toFloat(),
            bl.toFloat()
        )
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        canvas?.save()

        val rectRadius = getRectRadius()

        // A positive cornerRadius wins here even if roundAsCircle is set.
        if (config.cornerRadius > 0) {
            clipPath.reset()
            clipPath.addRoundRect(bounds, rectRadius, Path.Direction.CCW)
            canvas?.clipPath(clipPath)
        } else if (config.roundAsCircle) {
            clipPath.reset()
            // Center and radius both come from the width, so the circle fills a square view. On a
            // 100x150 view it covers the top 100x100.
            clipPath.addCircle(
                bounds.width() / 2f,
                bounds.width() / 2f,
                bounds.width() / 2f,
                Path.Direction.CW
            )
            canvas?.clipPath(clipPath)
        }

        // The image draws inside the clip. restore then drops the clip, so the border below is not
        // clipped.
        super.onDraw(canvas)
        canvas?.restore()

        if (canvas == null) return

        // The border is stroked after restore. Unlike the clip, roundAsCircle is checked before
        // cornerRadius here.
        if (config.borderWidth > 0) {
            borderPaint.color = config.borderColor
            borderPaint.strokeWidth = config.borderWidth.toFloat()
            borderPaint.isAntiAlias = true
            borderPaint.style = Paint.Style.STROKE
            if (config.roundAsCircle) {
                // Subtracting the border width keeps the stroke's outer edge on the view edge. For
                // example, width 100 with border 4 gives radius 48, so the stroke spans 46 to 50.
                canvas.drawCircle(
                    measuredWidth / 2f,
                    measuredHeight / 2f,
                    (measuredWidth - config.borderWidth) / 2f,
                    borderPaint
                )
            } else if (config.cornerRadius > 0) {
                borderPath.reset()
                borderPath.addRoundRect(borderRect, rectRadius, Path.Direction.CW)
                canvas.drawPath(borderPath, borderPaint)
            } else {
                // With no rounding, the border is a plain rectangle along borderRect.
                canvas.drawRect(borderRect, borderPaint)
            }
        }
    }

    /**
     * When aspectRatio is 0 or less, the default measurement stands.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (config.aspectRatio > 0.0f) {
            val layoutParams = layoutParams
            val layoutHeight = layoutParams.height
            // A height of 0 or wrap_content follows the measured width and the aspect ratio
            if (layoutHeight == 0 || layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                val wantedWidth = measuredWidth
                // Height is the measured width divided by the ratio, ignoring padding. For
                // example, width 300 at ratio 1.5 gives 200.
                val wantedHeight = (wantedWidth / config.aspectRatio).toInt()
                setMeasuredDimension(wantedWidth, wantedHeight)
            } else {
                // The height is fixed here, so the specs are copied and adjusted before a second
                // measure.
                measureSpecs.widthMeasureSpec = widthMeasureSpec
                measureSpecs.heightMeasureSpec = heightMeasureSpec
                val ratio = config.aspectRatio
                layoutParams?.let {
                    val paddingHorizontal = paddingLeft + paddingRight
                    val paddingVertical = paddingTop + paddingBottom
                    if (ratio > 0.0f) {
                        when {
                            it.height == 0 || it.height == ViewGroup.LayoutParams.WRAP_CONTENT -> {
                                val wantedHeight = ((View.MeasureSpec.getSize(measureSpecs.widthMeasureSpec) - paddingHorizontal) / ratio + paddingVertical).toInt()
                                measureSpecs.heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                                    View.resolveSize(
                                        wantedHeight,
                                        measureSpecs.heightMeasureSpec
                                    ), MeasureSpec.EXACTLY
                                )
                            }
                            it.width == 0 || it.width == ViewGroup.LayoutParams.WRAP_CONTENT -> {
                                // Content width follows content height times the ratio. For
                                // example, a height of 220 with 20 vertical and 10 horizontal
                                // padding at ratio 1.5 gives 310. resolveSize then limits that to
                                // the parent's spec.
                                val wantedWidth = ((View.MeasureSpec.getSize(measureSpecs.heightMeasureSpec) - paddingVertical) * ratio + paddingHorizontal).toInt()
                                measureSpecs.widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                                    View.resolveSize(
                                        wantedWidth,
                                        measureSpecs.widthMeasureSpec
                                    ), MeasureSpec.EXACTLY
                                )
                            }
                        }
                    }
                }
                // Measures again with the adjusted specs. Each spec that changed is now EXACTLY.
                super.onMeasure(measureSpecs.widthMeasureSpec, measureSpecs.heightMeasureSpec)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.set(0f, 0f, w.toFloat(), h.toFloat())
        // The border inset is half the stroke width, so it is recomputed whenever the size
        // changes.
        val halfBorderWidth = config.borderWidth / 2f
        borderRect.set(bounds)
        borderRect.inset(halfBorderWidth, halfBorderWidth)
    }

    /**
     * Changes the size, so it requests a layout rather than only a redraw.
     */
    fun setAspectRatio(aspectRatio: Float) {
        config.aspectRatio = aspectRatio
        requestLayout()
    }

    fun setRoundAsCircle(roundAsCircle: Boolean) {
        config.roundAsCircle = roundAsCircle
        invalidate()
    }

    fun setCornersRadius(@Px cornersRadius: Int) {
        config.cornerRadius = cornersRadius
        invalidate()
    }

    /**
     * Recomputes borderRect immediately from the current bounds, since onSizeChanged runs only
     * when the size changes.
     */
    fun setBorderSize(@Px size: Int) {
        config.borderWidth = size
        val halfBorderWidth = config.borderWidth / 2f
        borderRect.set(bounds)
        borderRect.inset(halfBorderWidth, halfBorderWidth)
        invalidate()
    }

    fun setBorderColor(@ColorInt color: Int) {
        config.borderColor = color
        invalidate()
    }
}
