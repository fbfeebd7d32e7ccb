/*
 * Watches the search input and moves the search fragment between its history and associate states
 * as the text changes. Every change loads associate keywords for the current text. An empty text
 * also clears the title bar keyword, enables search based on the empty-input hint and returns the
 * page to SEARCH_HISTORY with the web view hidden. While the guide header is present, the first
 * non-empty text removes it and saves a preference to keep it hidden.
 */
package app.search

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import app.bookmark.SearchHintProvider
import app.context.AppContext
import app.prefs.Preferences
import com.wellenix.mobile.R
import com.solvetia.mobile.search.SearchOperateFragment

class SearchInputWatcher2(private val fragment: SearchOperateFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val keyword = s.toString()
        if (TextUtils.isEmpty(keyword)) {
            fragment.titleBar?.keyword = ""
            val initialIndex = SearchHintProvider.INITIAL_INDEX
            val singletonHolder = SearchHintProvider.SingletonHolder.getInstance()
            val hint = singletonHolder.getEmptyInputToast()
            // titleBar must be non-null here, even though the line above tolerates null.
            val r = fragment.titleBar!!
            // search is enabled only for a real hint, not the empty-input toast text
            val value = !TextUtils.isEmpty(hint)
                    && !hint!!.contains(
                        AppContext.context.getString(R.string.search_input_empty_toast)
                    )
            r.setSearchEnabled(value)
            val b = fragment
            val w = b.pageType
            val type = SearchOperateFragment.PageType.SEARCH_HISTORY
            // Changes the page only when it is not already history, and hides the web view only if
            // one exists.
            if (w != type) {
                if (b.webView != null) {
                    b.setWebViewVisible(View.GONE)
                }
                b.pageType = type
            }
            // Called with the empty string, for example right after the box is cleared.
            fragment.loadAssociateKeyword(keyword)
        } else {
            fragment.titleBar!!.setSearchEnabled(true)
            fragment.loadAssociateKeyword(keyword)
        }

        // recyclerView must be non-null; the header check runs on every change but acts only when
        // there is text and the header is still present, so it fires once.
        val flag2 = fragment.recyclerView!!.containsHeader(null) && !TextUtils.isEmpty(keyword)
        if (flag2) {
            val b = fragment
            if (b.recyclerView != null && b.frequentView != null) {
                b.recyclerView!!.removeHeader(null)
                b.frequentView?.flowLayout?.guideHidden = true
                b.refreshFrequentWords()
                // Saved so the guide bar can stay hidden beyond this text change.
                Preferences.putBoolean(AppContext.context, "key_hide_guide_bar_in_search_page", true)
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
    }
}
