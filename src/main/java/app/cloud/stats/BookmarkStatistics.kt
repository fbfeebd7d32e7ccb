/*
 * Sends one bookmark list-page click event, carrying the click id, the content and search flags
 * and the search word, to Analytics and StatReporter.
 */
package app.cloud.stats

import analytics.Analytics
import com.solvetia.mobile.homepage.report.StatEvent

object BookmarkStatistics {
    @JvmStatic
    fun reportListClick(clickId: String?, ifHaveContent: Int, ifSearch: Int, url: String?, word: String?) {
        val event = StatEvent.build("bookmark").addString("attribute1", "bookmarks_list_page_click")
                .add("click_id", clickId).add("if_have_content", ifHaveContent).add("if_search", ifSearch)
                .add("word", word)
        // A null url leaves the url key out of the event.
        if (url != null) {
            event.add("url", url)
        }

        Analytics.getInstance().event(event.mEventId, event.extraData)
        StatReporter.report(event)
    }
}
