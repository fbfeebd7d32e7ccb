package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import app.dialog2.ClickDispatcher
import com.solvetia.mobile.R
import com.solvetia.mobile.homepage.website.SearchFrequentInfo
import com.solvetia.mobile.homepage.website.WebSiteItemViewHolder
import home.website.data.HomeItem

/**
 * The menu of a home site cell that is long pressed: its copy entry copies the site's address
 * (ClickDispatcher's kind 7), reported as from "from"; its remove and never-record entries hand
 * the site to the cell's callback (onlyRemove true: removed with undo; false: never recorded).
 */
class SiteMenuPopup(
    context: Context,
    val url: String?,
    val item: HomeItem,
    val callback: WebSiteItemViewHolder.ItemActionCallback?
) : PopupWindow(context) {
    /** The site the menu is for. */
    class Data(val site: SearchFrequentInfo)

    val data = Data(item.info)
    val from = "home"

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.popup_site_menu, null)
        contentView = root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        root.findViewById<android.view.View>(R.id.copy_text).setOnClickListener(ClickDispatcher(this, context))
        root.findViewById<android.view.View>(R.id.remove_text).setOnClickListener { choose(true) }
        root.findViewById<android.view.View>(R.id.never_record_text).setOnClickListener { choose(false) }
    }

    private fun choose(onlyRemove: Boolean) {
        dismiss()
        callback?.onItemClicked(item, onlyRemove)
    }
}
