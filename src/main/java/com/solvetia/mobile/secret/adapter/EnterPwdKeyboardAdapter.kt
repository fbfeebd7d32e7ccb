/*
 * Binds each string key of a password keypad to a row that shows the key's text, a backspace icon,
 * or nothing. Which view is visible and whether the row is enabled depend only on the item string.
 */
package com.solvetia.mobile.secret.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseViewHolder
import com.wellenix.uikit.adapter.XBaseAdapter
import com.solvetia.mobile.R

class EnterPwdKeyboardAdapter : XBaseAdapter<String, BaseViewHolder>(R.layout.item_enter_pwd_num) {

    override fun convertItem(
        holder: BaseViewHolder,
        item: String,
    ) {
        val numTv = holder.getView<TextView>(R.id.num_tv)
        val backspaceIv = holder.getView<ImageView>(R.id.backspace_iv)
        numTv.text = item
        // The text is still set on the label even when it ends up hidden, and the backspace key is
        // recognized only by this exact string.
        if (item == "backspace") {
            holder.itemView.isEnabled = true
            numTv.isVisible = false
            backspaceIv.isVisible = true
        } else {
            // An empty item gives a disabled row with both views hidden, so it keeps its position
            // in the list but shows nothing.
            if (item == "") {
                holder.itemView.isEnabled = false
                numTv.isVisible = false
                backspaceIv.isVisible = false
            } else {
                holder.itemView.isEnabled = true
                numTv.isVisible = true
                backspaceIv.isVisible = false
            }
        }
    }
}
