/*
 * Popup window holding a single forget option that runs the caller's listener and then closes the
 * popup.
 */
package com.solvetia.mobile.secret.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.android.billingclient.api.DataAndContextHelpers
import com.solvetia.mobile.R

class MoreOperateWindow(
    context: Context,
    listener: View.OnClickListener,
) : PopupWindow(context) {

    init {
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_private_more_operate_window, null)
        // The transparent background keeps the layout's own look.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With focusable and outside-touchable set, a back press or a tap outside the popup closes
        // it.
        isFocusable = true
        isOutsideTouchable = true
        DataAndContextHelpers.setThrottledClickListener(contentView.findViewById<TextView>(R.id.forget_tv), 0L, {
            listener.onClick(it)
            dismiss()
        }, 1)
    }
}
