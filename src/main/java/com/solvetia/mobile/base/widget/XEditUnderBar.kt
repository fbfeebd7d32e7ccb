/*
 * A linear layout that inflates the edit under bar, which holds a main button and a more button.
 * setBtnEnable turns both buttons on or off together. Each click setter sends the given listener's
 * clicks through setThrottledClickListener.
 */
package com.solvetia.mobile.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.billingclient.api.setThrottledClickListener
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.EditUnderBarBinding

class XEditUnderBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val mBinding: EditUnderBarBinding

    /**
     * Gives direct access to the main button, so callers can change it beyond what the setters
     * here cover.
     */
    val btn: TextView
        get() = mBinding.btnTv

    init {
        val inflaterView = LayoutInflater.from(context).inflate(R.layout.edit_under_bar, this, false)
        addView(inflaterView)

        mBinding = EditUnderBarBinding.bind(inflaterView)
    }


    fun setBtnClickListener(listener: View.OnClickListener) {
        // The lambda forwards the clicked view unchanged to the caller's listener.
        mBinding.btnTv.setThrottledClickListener { v ->
            listener.onClick(v) }
    }

    fun setBtnEnable(enable: Boolean) {
        mBinding.btnTv.isEnabled = enable
        mBinding.moreBtnTv.isEnabled = enable
    }


    fun setMoreBtnClickListener(listener: View.OnClickListener) {
        mBinding.moreBtnTv.setThrottledClickListener { v -> listener.onClick(v) }
    }

}
