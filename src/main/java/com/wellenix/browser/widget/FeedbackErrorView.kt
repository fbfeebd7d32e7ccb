/*
 * Inflates the feedback error layout into a vertical, centred LinearLayout that starts hidden, so
 * callers have to make it visible to show it.
 */
package com.wellenix.browser.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.wellenix.browser.R

class FeedbackErrorView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_feedback_error, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        visibility = View.GONE
    }
}
