/*
 * Drives a flying-thumbnail effect. On each animator frame it shrinks the ImageView by the elapsed
 * fraction and moves it to the point on the measured path at the animated distance. It removes the
 * view from the root group once the fraction reaches 1.
 */
package app.animation

import android.animation.ValueAnimator
import android.graphics.PathMeasure
import android.view.ViewGroup
import android.widget.ImageView

class ImageFlyListener(
    private val targetView: ImageView,
    private val pathMeasure: PathMeasure,
    private val currentPosition: FloatArray,
    private val rootViewGroup: ViewGroup
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // 动画当前值，即路径上的距离
        val value = animation.animatedValue
        val progress = animation.animatedFraction
        // 缩小ImageView
        val scale = 1 - progress
        targetView.scaleX = scale
        targetView.scaleY = scale
        //根据当前路径获取坐标点（currentPosition[0]：当前x轴,currentPosition[1]：当前y轴
        pathMeasure.getPosTan(value as Float, currentPosition, null)
        //更改当前View的位置
        targetView.translationX = currentPosition[0]
        targetView.translationY = currentPosition[1]
        // 判断动画完成
        if (progress == 1f) {
            //移除控件
            rootViewGroup.removeView(targetView)
        }
    }
}
