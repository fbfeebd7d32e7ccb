/*
 * Binds Record items into sound-effect rows with a name, a description, a beta badge and a check
 * mark. The record's enabled flag drives the selected state, the badge tint and whether the check
 * mark shows. The row at layout position 0 hides its badge, version and description. largeMargin
 * sets the check mark's right margin for every row. Taps on the badge are registered as child
 * clicks for the base adapter's listener.
 */
package com.wellenix.downloadproviderplayer.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.wellenix.downloadproviderplayer.R
import com.wellenix.uikit.adapter.XBaseAdapter
import app.model.Record
import app.util.ScreenUtil

class SoundEffectsAdapter : XBaseAdapter<Any?, BaseViewHolder>(R.layout.item_sound_effects) {
    /**
     * Read on every bind, so after changing it the caller must refresh the adapter before existing
     * rows pick it up.
     */
    var largeMargin = false

    override fun convertItem(helper: BaseViewHolder, item: Any?) {
        val data = item as Record

        val name = helper.getView<TextView>(R.id.name_tv)
        val beta = helper.getView<ImageView>(R.id.beta_icon)
        val version = helper.getView<TextView>(R.id.beta_tv)
        val description = helper.getView<TextView>(R.id.description_tv)
        val selected = helper.getView<ImageView>(R.id.selected_iv)

        // Registers beta_icon as a child-click view, so taps on the badge go to the item-child
        // click listener rather than the row click.
        helper.addOnClickListener(R.id.beta_icon)

        // Both branches write the margin, because a recycled view keeps whatever margin it was
        // last given.
        if (largeMargin) {
            val layoutParams = selected.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.rightMargin = ScreenUtil.getDimen(R.dimen.dp40)
            selected.layoutParams = layoutParams
        } else {
            val layoutParams = selected.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.rightMargin = ScreenUtil.getDimen(R.dimen.dp16)
            selected.layoutParams = layoutParams
        }

        name.text = data.name

        description.text = data.value
        // This depends on position, not data: whichever record sits first hides these views, and
        // inserting an item above it moves that behaviour.
        if (helper.layoutPosition == 0) {
            beta.visibility = View.GONE
            version.visibility = View.GONE
            description.visibility = View.GONE
        } else {
            description.visibility = View.VISIBLE
            beta.visibility = View.VISIBLE
            version.visibility = View.VISIBLE
        }

        // Enabled records tint the badge with the brand colour, and disabled ones tint it
        // white_600.
        if (data.enabled) {
            beta.setColorFilter(
                ContextCompat.getColor(
                    helper.itemView.context, R.color.brand_primary
                )
            )
        } else {
            beta.setColorFilter(
                ContextCompat.getColor(
                    helper.itemView.context, R.color.white_600
                )
            )
        }

        name.isSelected = data.enabled
        description.isSelected = data.enabled
        selected.visibility = if (data.enabled) View.VISIBLE else View.GONE
    }
}
