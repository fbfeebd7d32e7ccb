@file:JvmName("ViewUtils")

package app.resource2

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup

// 防抖期间为 true，阻止重复点击
@JvmField
var clickLocked = false

/**
 * 防抖函数：在指定的 delayMillis 时间内，只有第一个调用被执行
 *
 * @param delayMillis 防抖的时间间隔，单位为毫秒
 * @return 当前 View
 */
fun View.setThrottledClickListener(delayMillis: Long, action: View.() -> Unit): View {
    // One global lock covers every view using this listener, so a click on any such view blocks
    // all others until the delay ends.
    setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!clickLocked) {
                    clickLocked = true
                    v.action()
                    // The unlock task is posted only after the action returns, so the delay counts
                    // from when the action finishes.
                    v.postDelayed(task, delayMillis)
                }

            }
        })
    return this
}

/**
 * 防抖逻辑的执行任务
 */
@JvmField
var task: Runnable = Runnable { clickLocked = false }


/**
 * 判断 View 是否可见
 *
 * @return `true` 表示 View 可见，`false` 表示 View 不可见
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * 链式设置 View 的外边距
 *
 * @param leftMargin 左边距，默认为 [Int.MAX_VALUE]（保留原值）
 * @param topMargin 上边距，默认为 [Int.MAX_VALUE]（保留原值）
 * @param rightMargin 右边距，默认为 [Int.MAX_VALUE]（保留原值）
 * @param bottomMargin 下边距，默认为 [Int.MAX_VALUE]（保留原值）
 * @return 当前 View
 */
fun View.setMargins(
    leftMargin: Int = Int.MAX_VALUE,
    topMargin: Int = Int.MAX_VALUE,
    rightMargin: Int = Int.MAX_VALUE,
    bottomMargin: Int = Int.MAX_VALUE
): View {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        if (leftMargin != Int.MAX_VALUE) this.leftMargin = leftMargin
        if (topMargin != Int.MAX_VALUE) this.topMargin = topMargin
        if (rightMargin != Int.MAX_VALUE) this.rightMargin = rightMargin
        if (bottomMargin != Int.MAX_VALUE) this.bottomMargin = bottomMargin
    }?.let { layoutParams = it }
    return this
}

/**
 * 链式设置 View 的内边距
 *
 * @param start 左边距，默认为 [Int.MAX_VALUE]（保留原值)
 * @param top 上边距，默认为 [Int.MAX_VALUE]（保留原值）
 * @param end 右边距，默认为 [Int.MAX_VALUE]（保留原值）
 * @param bottom 下边距，默认为 [Int.MAX_VALUE]（保留原值）
 * @return 当前 View
 */
fun View.setPaddings(
    start: Int = Int.MAX_VALUE,
    top: Int = Int.MAX_VALUE,
    end: Int = Int.MAX_VALUE,
    bottom: Int = Int.MAX_VALUE
): View {
    setPaddingRelative(
        if (start == Int.MAX_VALUE) this.paddingStart else start,
        if (top == Int.MAX_VALUE) this.paddingTop else top,
        if (end == Int.MAX_VALUE) this.paddingEnd else end,
        if (bottom == Int.MAX_VALUE) this.paddingBottom else bottom
    )
    return this
}

fun View.setRoundedBackground(color: Int, radius: Float): View {
    GradientDrawable().apply {
        setColor(color)
        // Eight values: an x and y radius for each of the four corners.
        cornerRadii = floatArrayOf(
            radius, radius,
            radius, radius,
            radius, radius,
            radius, radius
        )
        // Here background is the view's, and it is set to this drawable.
        background = this
    }
    return this
}

/**
 * Sets the visibility when the view is there and shows otherwise.
 */
fun setViewVisibility(view: View?, visibility: Int) {
    if (view != null && view.visibility != visibility) {
        view.visibility = visibility
    }
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
