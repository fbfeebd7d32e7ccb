package app.bookmark.ui

import android.os.Bundle
import android.view.View
import app.cloud.stats.StatReporter
import app.context.AppContext
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solvetia.mobile.bookmarks.BookmarkActivity
import com.solvetia.mobile.bookmarks.BookmarkInfo
import com.solvetia.mobile.bookmarks.BookmarkToolBar
import com.solvetia.mobile.homepage.report.StatEvent
import com.wellenix.service.OpResult
import com.wellenix.service.XLServiceProvider
import com.wellenix.service.XWebsite

/**
 * A tap on a bookmark row: in select mode it toggles the row's selection; otherwise it reports the
 * click, closes the list and opens the bookmark in the browser (mode 4, from "bookmark").
 */
class BookmarkItemClickListener(private val activity: BookmarkActivity) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val info = activity.adapter.getItem(position) as BookmarkInfo? ?: return
        if (activity.mBinding.toolBar.mode >= BookmarkToolBar.EDIT_MODE) {
            info.setSelected(!info.isSelected())
            activity.updateSelection()
            return
        }
        val webUrl = info.getUrl()
        val event = StatEvent.build("bookmark").addString("attribute1", "bookmarks_list_page_click")
        event.add("click_id", "bookmark")
        event.add("if_have_content", 1)
        event.add("if_search", 0)
        event.add("word", "")
        // url is added only when present. The other fields are fixed for a list click.
        if (webUrl != null) {
            event.add("url", webUrl)
        }
        StatReporter.reportEvent(event)

        val xWebsite = XLServiceProvider.getDefault(AppContext.context).getService("website") as XWebsite
        activity.finish()
        val bundle = Bundle()
        bundle.putString("from", "bookmark")
        bundle.putString("web_url", webUrl)
        bundle.putInt("mode", 4)
        bundle.putString("suffix", "")
        xWebsite.startBrowserWithUrl(bundle, OpResult())
    }
}
