package com.solvetia.mobile.bookmarks

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.bookmark.ui.BookmarkMoreClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.solvetia.mobile.R
import com.wellenix.uikit.adapter.XBaseAdapter

/**
 * Rows of the bookmark list. mode follows the toolbar's mode: from BookmarkToolBar.EDIT_MODE up
 * each row shows whether it is selected instead of its menu button.
 */
class BookmarkAdapter : XBaseAdapter<BookmarkInfo, BaseViewHolder>(R.layout.item_bookmarks) {
    @JvmField
    var mode = BookmarkToolBar.NORMAL_MODE

    override fun convertItem(helper: BaseViewHolder, item: BookmarkInfo) {
        val view = helper.itemView
        view.findViewById<TextView>(R.id.bookmark_name).text = item.getName()
        view.findViewById<TextView>(R.id.bookmark_url).text = item.getUrl()
        val moreView = view.findViewById<ImageView>(R.id.more_iv)
        val selectView = view.findViewById<ImageView>(R.id.select_iv)
        val editing = mode >= BookmarkToolBar.EDIT_MODE
        moreView.visibility = if (editing) View.GONE else View.VISIBLE
        selectView.visibility = if (editing) View.VISIBLE else View.GONE
        selectView.isSelected = item.isSelected()
        moreView.setOnClickListener(BookmarkMoreClickListener(helper, item, moreView, this))
    }
}
