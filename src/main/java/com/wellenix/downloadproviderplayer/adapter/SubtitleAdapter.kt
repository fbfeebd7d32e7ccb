/*
 * Lists subtitle tracks and shows a check mark on the track whose uri equals selectedUri. While
 * selectedUri is null or empty, the first row is marked instead. The adapter has no click
 * handling, so the caller sets selectedUri and refreshes the adapter.
 */
package com.wellenix.downloadproviderplayer.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.wellenix.downloadproviderplayer.R
import com.wellenix.uikit.adapter.XBaseAdapter
import com.ralvoro.mobile.room.bean.xplayer.XLSubtitles

class SubtitleAdapter : XBaseAdapter<Any?, BaseViewHolder>(R.layout.item_subtitle) {

    var selectedUri: String? = null

    override fun convertItem(helper: BaseViewHolder, item: Any?) {
        val itemInfo = item as XLSubtitles

        val name = helper.getView<TextView>(R.id.name_tv)
        val selected = helper.getView<ImageView>(R.id.selected_iv)

        name.text = itemInfo.name

        // A null or empty selectedUri means nothing has been chosen, so the first row counts as
        // selected.
        if (TextUtils.isEmpty(selectedUri) && helper.layoutPosition == 0) {
            name.isSelected = true
            selected.visibility = View.VISIBLE
        } else if (TextUtils.equals(selectedUri, itemInfo.uri)) {
            name.isSelected = true
            selected.visibility = View.VISIBLE
        } else {
            name.isSelected = false
            selected.visibility = View.GONE
        }

    }
}
