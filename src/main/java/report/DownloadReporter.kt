package report

import com.solvetia.mobile.homepage.report.StatEvent

/** The download list's click and operation events, sent as "browser_an_dl_page" stat events. */
object DownloadReporter {
    private const val EVENT_ID = "browser_an_dl_page"

    /** A click on the list, such as checking or unchecking a task ("right_box", "right_box_cancel"). */
    @JvmStatic
    fun reportClick(clickId: String) {
        StatEvent.build(EVENT_ID).addString("attribute1", "dl_page_click").add("click_id", clickId).report()
    }

    /** An operation on a group of tasks: type is the list ("dling"), clickId what was done ("pause_all"). */
    @JvmStatic
    fun reportEvent(type: String, clickId: String, fileName: String) {
        StatEvent.build(EVENT_ID).addString("attribute1", "dl_page_click")
            .add("type", type).add("click_id", clickId).add("file_name", fileName).report()
    }
}
