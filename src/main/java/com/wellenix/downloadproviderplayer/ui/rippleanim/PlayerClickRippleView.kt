/*
 * Draws expanding touch ripples over the player. Each AnimatorPoint in ripples gets a translucent
 * background circle and a highlight circle clipped to that circle. The highlight radius grows by
 * rippleStep each frame until it reaches maxRadius, and then the point is dropped. onDraw is also
 * the animation loop: it re-posts an invalidate every 8 ms while any ripple remains, and once the
 * list is empty the early return stops the re-posting.
 */
package com.wellenix.downloadproviderplayer.ui.rippleanim

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import app.ripple.AnimatorPoint
import app.ripple.HitTester
import app.util.ScreenUtil
import com.wellenix.uikit.R

class PlayerClickRippleView : View {

    /**
     * Translucent white, alpha 40 of 255, used for the background circle fill.
     */
    private   var rippleColor = Color.argb(40, 255, 255, 255)

    /**
     * 水波每次扩大的半径
     */
    private  var rippleStep: Int = ScreenUtil.getDimen(R.dimen.dp18)

    private  var paint = Paint(Paint.ANTI_ALIAS_FLAG);

    internal var ripples =  mutableListOf<AnimatorPoint>()

    private val highlightPaint = Paint()

    internal val rippleAnimator = HitTester(0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Stores a callback that takes an Int; setOnClickListener below writes to this same field.
     */
    var onRippleClickListener: ((Int) -> Unit)? = null

    fun setOnClickListener(l: ((Int) -> Unit)?) {
        onRippleClickListener = l
    }

    override fun setOnTouchListener(l: OnTouchListener?) {
        super.setOnTouchListener(l)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint.isDither = true //设置抖动
        paint.color = rippleColor
        paint.style = Paint.Style.FILL //设置填充样式

        //高亮paint
        highlightPaint.style = Paint.Style.FILL //设置填充样式
        highlightPaint.isDither = true //设置抖动
        highlightPaint.color = Color.parseColor("#0FFFFFFF")

    }

    /**
     * Clearing the list makes the next onDraw return early, so the 8 ms redraw loop stops after
     * detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ripples.clear()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (ripples.size == 0) {
            return
        }
        // Tracks which clickResult values already have a background circle this frame, so ripples
        // sharing a clickResult draw it once and the translucent fill is not stacked darker.
        val drawFilterMap = mutableMapOf<Int, Boolean>()
        // Walking from the end lets ripples.remove(point) run inside the loop without skipping the
        // entries still to be visited.
        var i = ripples.size - 1
        while (i >= 0) {
            val point = ripples[i--]

            val rippleData = point.rippleData
            val clickResult = rippleData.clickResult
            val circleData = rippleData.getBackgroundCircleData()

            val isDrawFilter = drawFilterMap[clickResult]
            isDrawFilter?.let {
                if (!it) {
                    //没绘制过，绘制背景圆
                    canvas.drawCircle(circleData[0], circleData[1], circleData[2], paint)
                    drawFilterMap[clickResult] = true
                }
            }?: apply {
                //绘制背景圆
                canvas.drawCircle(circleData[0], circleData[1], circleData[2], paint)
                drawFilterMap[clickResult] = true
            }

            // Clipping to the background circle keeps the highlight from spilling outside it while
            // its radius grows.
            val path = Path()
            path.addCircle(circleData[0], circleData[1], circleData[2], Path.Direction.CW) // 圆
            canvas.save()
            canvas.clipPath(path)

            canvas.drawCircle(point.x, point.y, point.radius, highlightPaint)
            canvas.restore()

            // With rippleStep 18 and maxRadius 40, a radius of 10 becomes 28, then is clamped to
            // 40, and on the next frame 40 + 1 >= 40 removes it. The point is therefore drawn once
            // at full size before it goes.
            if (point.radius + 1 >= point.maxRadius) {
                ripples.remove(point)
            } else {
                if (point.radius + rippleStep >= point.maxRadius) {
                    point.radius = point.maxRadius
                } else {
                    point.radius += rippleStep
                }
            }
        }

        //以此处作为动画播放的主循环 这里是以8ms为时间片
        postInvalidateDelayed(8)
    }

}
