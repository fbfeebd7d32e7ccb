/*
 * A web view client for the search fragment. It logs load errors, turns a finished page URL back
 * into the last keyword and sends new-page requests to XLWebViewActivity. When a load finishes
 * while the page type is SEARCH_RESULT, it marks the web view ready and compares the title bar
 * text with that keyword. A mismatch reloads associate keywords for the current text; otherwise
 * the web view is shown unless the keyword is empty.
 */
package app.search

import android.view.View
import app.util.AppLogger
import app.util2.UrlUtils
import webclient.WebViewClient2
import com.wellenix.browser.web.XLWebViewActivity
import com.solvetia.mobile.search.SearchOperateFragment
import web.bridge.WebViewCore

class SearchWebViewClient(private val fragment: SearchOperateFragment) : WebViewClient2() {

    override fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(errorCode, description, failingUrl)
        val logTag = fragment.logTag
        AppLogger.getTarget().d(logTag, "onReceivedError errorCode:" + errorCode
                + " description:" + description
                + " failingUrl:" + failingUrl)
    }

    override fun onPageFinished(webView: WebViewCore, url: String) {
        super.onPageFinished(webView, url)
        val s = SearchOperateFragment.sourceFrom
        // the keyword is what remains of the url after the associate page prefix
        val url2 = if (url.startsWith("https://browser-m.example/search/associate#")) {
            url.replace("https://browser-m.example/search/associate#", "")
        } else {
            url.replace("https://browser-m.example/search/associate", "")
        }
        // The remainder goes through encodeUtf8 before it is stored, and the title bar text below
        // is compared with this encoded value.
        val encodeUtf8 = UrlUtils.encodeUtf8(url2)
        fragment.lastKeyword = encodeUtf8
        val logTag = fragment.logTag
        AppLogger.getTarget().d(logTag, "onPageFinished startSearchAll sLastSearchKeyword:" + fragment.lastKeyword)
        val p = fragment.lastKeyword
        // Pages that finish while another page type is active only update lastKeyword.
        if (fragment.pageType == SearchOperateFragment.PageType.SEARCH_RESULT) {
            fragment.webReady = true
            val r = fragment.titleBar!!
            if (!r.getSearchTextContent().equals(fragment.lastKeyword)) {
                val logTag1 = fragment.logTag
                val r1 = fragment.titleBar!!
                AppLogger.getTarget().d(logTag1, "onPageFinished, startSearchAll : " + r1.getSearchTextContent())
                val r2 = fragment.titleBar!!
                fragment.loadAssociateKeyword(r2.getSearchTextContent())
            } else {
                val p1 = fragment.lastKeyword
                // An empty keyword hides the web view; a null keyword leaves it visible.
                val visibility = if (p1 != null && p1.isEmpty()) View.GONE else View.VISIBLE
                fragment.setWebViewVisible(visibility)
            }
        }
    }

    /**
     * Returning true reports the request as handled here after starting the activity.
     */
    override fun onOpenNewPage(webView: WebViewCore, command: Int, url: String, title: String, from: String): Boolean {
        XLWebViewActivity.startWithMode(fragment.getActivity(), command, url, from)
        return true
    }
}
