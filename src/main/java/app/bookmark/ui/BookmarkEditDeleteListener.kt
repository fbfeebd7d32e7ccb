/*
 * Answers the bookmark manager's callback by sending one delete_success bookmark event to
 * Analytics and StatReporter, then closing the edit activity.
 */
package app.bookmark.ui

import analytics.Analytics
import app.bookmark.BookmarkManager
import app.cloud.stats.StatReporter
import app.util2.MainHandler
import com.solvetia.mobile.bookmarks.BookmarkEditActivity
import com.solvetia.mobile.homepage.report.StatEvent

class BookmarkEditDeleteListener(
    private val activity: BookmarkEditActivity,
) : BookmarkManager.ResultCallback {

    override fun onResult(status: Int, url: String?) {
        val statEvent = StatEvent.build("bookmark").addString("attribute1", "change_bookmarks_toast_show")
        // A null activity url goes out as an empty string.
        statEvent.add("url", activity.url ?: "")
        statEvent.add("type", "delete_success")
        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        StatReporter.reportEvent(statEvent)
        // Finishing is queued only after both reports have been sent.
        MainHandler.post { activity.finish() }
    }
}
