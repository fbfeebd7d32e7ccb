/*
 * Renders each Boolean item as a dot image whose selected state follows the item, so true items
 * draw selected and false items unselected.
 */
package com.solvetia.mobile.secret.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.wellenix.uikit.adapter.XBaseAdapter
import com.solvetia.mobile.R

class EnterPwdDotAdapter : XBaseAdapter<Boolean, BaseViewHolder>(R.layout.item_enter_pwd_dot) {

    override fun convertItem(
        holder: BaseViewHolder,
        item: Boolean,
    ) {
        holder.getView<ImageView>(R.id.dot_iv).isSelected = item
    }
}
