/*
 * Handles clicks in the frequent-words view of the search fragment, reporting each click and then
 * filling in or opening the chosen entry. A delete click only reports a clear event with the view
 * size, the home website count, the title bar text and a source flag. An item click marks the
 * search page as seen. It then either puts a typeWeb word into the search box, or reports and
 * opens the entry's URL, falling back to its word. The source flag is 1 when sourceFrom is
 * embed_browser and 0 otherwise, and it decides which opener is used.
 */
package app.search

import home.website.data.UrlNavigator
import android.text.TextUtils
import app.browser.window.ActiveActivityHolder
import app.config3.GlobalConfig
import app.stat.SearchReporter
import app.support.InstallTracker
import com.solvetia.mobile.homepage.website.SearchFrequentInfo
import com.solvetia.mobile.search.SearchOperateFragment
import com.solvetia.mobile.search.widget.SearchFrequentView

class SearchFrequentListener(private val fragment: SearchOperateFragment) : SearchFrequentView.FrequentClickListener {

    override fun onEditStateChanged(edit: Boolean) {
    }

    /**
     * frequentView must be non-null here or the !! throws; titleBar may be null, in which case the
     * reported value is null.
     */
    override fun onDeleteIconClick() {
        val u = fragment.frequentView!!.getSize()
        val defaultType = GlobalConfig.DEFAULT_TYPE
        val size = GlobalConfig.getInstance().websConfig.getHomeWebsites().size
        val r = fragment.titleBar
        val value = r?.getEditTextContent()
        val s = SearchOperateFragment.sourceFrom
        val from = if ("embed_browser" == s) 1 else 0
        SearchReporter.reportSearchPageClickWithCopy(u, size, "clear", value, from)
    }

    override fun onItemClick(info: SearchFrequentInfo) {
        // Cleared on every item click, before the type check, so both branches count as having
        // used the search page.
        InstallTracker.getInstance().getPrefs().edit().putBoolean("firstShowSearchPage", false).apply()
        val infoType = info.type
        // typeWeb entries are not opened; their word is only put into the search box.
        if ("typeWeb" == infoType) {
            val r = fragment.titleBar!!
            val str = info.word
            r.setSearchText(str)
            // MSG_CLEAR_EDIT is sent at once and MSG_SOFT_INPUT 1000 ms later, so the handler
            // receives them in that order.
            fragment.handler.sendEmptyMessageDelayed(fragment.MSG_CLEAR_EDIT, 0)
            fragment.handler.sendEmptyMessageDelayed(fragment.MSG_SOFT_INPUT, 1000)
        } else {
            val s = SearchOperateFragment.sourceFrom
            val from = if ("embed_browser" == s) 1 else 0
            // from is 1 only for embed_browser; that case opens through UrlNavigator with command
            // 16 instead of ActiveActivityHolder.
            if (from != 0) { // embed_browser
                val u = fragment.frequentView!!.getSize()
                val defaultType = GlobalConfig.DEFAULT_TYPE
                val size = GlobalConfig.getInstance().websConfig.getHomeWebsites().size
                // A null or empty webUrl falls back to the word, so an entry without a URL reports
                // and opens its word text.
                val s2 = if (!TextUtils.isEmpty(info.webUrl)) info.webUrl else info.word
                SearchReporter.reportSearchPageClickWithCopy(u, size, "history_tab", s2, from)
                val context = fragment.getContext()
                val s3 = if (!TextUtils.isEmpty(info.webUrl)) info.webUrl else info.word
                val s1 = SearchOperateFragment.sourceFrom
                UrlNavigator.openUrl(context, 16, s3, "search_his_${"search_page"}", null)
            } else {
                val u = fragment.frequentView!!.getSize()
                val defaultType = GlobalConfig.DEFAULT_TYPE
                val size = GlobalConfig.getInstance().websConfig.getHomeWebsites().size
                val s2 = if (!TextUtils.isEmpty(info.webUrl)) info.webUrl else info.word
                SearchReporter.reportSearchPageClickWithCopy(u, size, "history_tab", s2, from)
                // The same URL-or-word choice as s2, made here through separate branches that pick
                // the string passed to the opener.
                if (!TextUtils.isEmpty(info.webUrl)) {
                    val context = fragment.getContext()
                    val webUrl = info.webUrl
                    val s = SearchOperateFragment.sourceFrom
                    ActiveActivityHolder.openUrl(context, webUrl, "search_page_comModule_${"search_page"}")
                } else {
                    val context = fragment.getContext()
                    val word = info.word
                    val s1 = SearchOperateFragment.sourceFrom
                    ActiveActivityHolder.openUrl(context, word, "search_page_comModule_${"search_page"}")
                }
            }
            // Runs after either opener, so every click on a non-typeWeb entry also reports a
            // search start with the URL-or-word value.
            val s2 = if (!TextUtils.isEmpty(info.webUrl)) info.webUrl else info.word
            SearchReporter.reportSearchStart(s2, 1, 0, "popular")
        }
    }
}
