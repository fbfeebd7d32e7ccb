/*
 * Lists resolution options and marks one as chosen. The choice is held as a resolutionFormat
 * string in selectedResolution, not as a position. When nothing is chosen, the first bound item
 * flagged as default becomes the choice during binding. A click stores the clicked item's format
 * and rebinds every row.
 */
package com.wellenix.downloadproviderplayer.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.wellenix.downloadproviderplayer.R
import com.wellenix.uikit.adapter.XBaseAdapter
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo

class ResolutionAdapter : XBaseAdapter<Any?, BaseViewHolder>(R.layout.item_resolution) {

    /**
     * An empty string means nothing is chosen yet. Rows match by format text, so two items with
     * the same format would both show as selected.
     */
    var selectedResolution: String = ""

    override fun convertItem(helper: BaseViewHolder, item: Any?) {
        val itemInfo = item as XLVideoPlayInfo

        val name = helper.getView<TextView>(R.id.name_tv)
        val selected = helper.getView<ImageView>(R.id.selected_iv)

        name.text = itemInfo.resolutionFormat

        if (!TextUtils.isEmpty(selectedResolution) && TextUtils.equals(
                selectedResolution,
                itemInfo.resolutionFormat
            )
        ) {
            name.isSelected = true
            selected.setImageResource(R.drawable.ic_item_selected)
        } else if (TextUtils.isEmpty(selectedResolution) && itemInfo.isDefaultResolution) {
            name.isSelected = true
            selectedResolution = itemInfo.resolutionFormat
            selected.setImageResource(R.drawable.ic_item_selected)
        } else {
            name.isSelected = false
            selected.setImageDrawable(null)
        }
    }

    override fun setOnItemClick(view: View?, position: Int) {
        super.setOnItemClick(view, position)

        // A null item resets the choice to empty, so the default-resolution row is marked again on
        // rebind.
        val itemInfo = getItem(position) as XLVideoPlayInfo?
        selectedResolution = itemInfo?.resolutionFormat ?: ""

        // A full refresh is needed because both the previously chosen row and the new one change.
        notifyDataSetChanged()
    }
}
