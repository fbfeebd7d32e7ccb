/*
 * Clips its children to a rounded rectangle and draws a rounded border ring as the view
 * foreground. The constructor reads radius, stroke width and stroke color resource from XML
 * attributes. dispatchDraw resizes the bounds each pass and clips only while a path exists and the
 * radius is positive. After drawing the children, it builds the ring drawable once and sets it as
 * foreground. setRadius drops the cached ring so the next draw rebuilds it with the new radius.
 */
package com.wellenix.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import app.util.ScreenUtil

import com.wellenix.uikit.R

class RoundRectFrameLayout : FrameLayout {

    /**
     * The constructor overwrites this, defaulting to 0. A radius of 0 disables clipping but still
     * passes the ring check in dispatchDraw.
     */
    private var cornerRadius = -1f
    private var bounds: RectF? = null

    private var strokeWidth = 0f

    private var strokeColor = 0
    private var shapePath: Path? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(context, attrs, defaultStyle) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundRectFrameLayout)
        cornerRadius = array.getDimension(R.styleable.RoundRectFrameLayout_roundRectFrameLayoutCornerRadius, 0f)
        // Defaults to the 0.5dp dimension when the attribute is absent.
        strokeWidth = array.getDimension(R.styleable.RoundRectFrameLayout_roundRectFrameLayoutStrokeWidth, ScreenUtil.getDimen(R.dimen.dp0_5).toFloat())
        // Kept as a resource id and resolved to a color only when the ring drawable is built; the
        // default is transparent.
        strokeColor = array.getResourceId(R.styleable.RoundRectFrameLayout_roundRectFrameLayoutStrokeColor, R.color.ui_transparent)
        array.recycle()
        // Clipping needs this path, so it is only enabled when the XML radius is positive.
        // setRadius does not create it later.
        if (cornerRadius > 0) shapePath = Path()
        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true
        strokePaint.strokeWidth = strokeWidth
    }

    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var cornerDrawable: Drawable? = null

    override fun dispatchDraw(canvas: Canvas) {
        // Turns on anti-aliasing and bitmap filtering for everything drawn through this canvas,
        // including children.
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.save()
        if (bounds == null) {
            bounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
        } else {
            // Kotlin's indexed-set operator calls RectF.set(0, 0, width, height), reusing the
            // object instead of allocating each frame.
            bounds!![0F, 0F, width.toFloat()] = height.toFloat()
        }
        if (cornerRadius > 0 && shapePath != null) {
            shapePath!!.reset()
            shapePath!!.addRoundRect(bounds!!, cornerRadius, cornerRadius, Path.Direction.CW)
            // The clip sits between save() and restore(), so only the children are clipped, not
            // the foreground ring.
            canvas.clipPath(shapePath!!)
        }
        super.dispatchDraw(canvas)
        canvas.restore()
        // The ring is built once and reused until setRadius clears it.
        if (cornerDrawable == null && cornerRadius >= 0f && strokeWidth > 0f) {
            cornerDrawable = cornerBackgroundDrawable(context, strokeColor, cornerRadius, strokeWidth)
        }
        foreground = cornerDrawable
    }

    /**
     * Only clears the cached ring and stores the radius; it neither invalidates nor creates the
     * clip path.
     */
    fun setRadius(radius: Int) {
        cornerDrawable = null
        cornerRadius = radius.toFloat()
    }

    // 圆角描边前景
    private fun cornerBackgroundDrawable(context: Context, colorId: Int, radius: Float, width: Float): Drawable {
        val drawable = ShapeDrawable()
        // Eight outer radii, one x/y pair per corner, plus an inset of width on every side with
        // the same inner radii, fill only the band between two rounded rectangles. For example,
        // radius 12 and width 2 give a 2-pixel ring whose outer and inner corners are both 12.
        val shape = RoundRectShape(
            floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius),
            RectF(width, width, width, width),
            floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        )
        drawable.paint.color = ContextCompat.getColor(context, colorId)
        drawable.shape = shape
        return drawable
    }

    companion object {
        private val TAG = RoundRectFrameLayout::class.simpleName
    }

}
