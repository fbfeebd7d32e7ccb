/*
 * Reports clicks and results on the cloud trash screen and its pop-ups as events under the
 * "android_xlpan" id. Each method names its action in attribute1, sends the event to Analytics,
 * then passes the same event id, attribute1 value and extra data to
 * ConfigConstants.statListenerHolder when one is set. The two pop-up click methods share
 * XlpanTabStats.cancelArmed with the tab's own pop-ups, so a report made outside the listener can
 * cause the next listener "cancel" from any of those methods to be dropped.
 */
package app.cloud.stats

import analytics.Analytics
import app.bookmark.ui.BookmarkStatEvents
import com.solvetia.mobile.homepage.report.StatEvent

/**
 * 云盘相关的统计上报
 *
 */
object CloudTrashStats {
    /**
     * if_have_content is written as the string "1" or "0" here, while
     * reportCloudTrashMoreActionResult writes its flag as an integer.
     */
    @JvmStatic
    fun reportCloudTrashClick(
            ifHaveContent: Boolean,
            clickId: String?
    ) {
        val statEvent = BookmarkStatEvents.buildStatEvent(
                "android_xlpan",
                "attribute1",
                "cloud_trash_click",
                "build(eventId)\n         \u2026Y_ATTRIBUTE1, attribute1)"
        )
                .add("if_have_content", if (ifHaveContent) "1" else "0")
                .add("click_id", clickId)
                .apply {
                    Analytics.getInstance().event(mEventId, extraData)
                }
        // The listener gets the attribute1 value, or an empty string when that key is absent; a
        // null holder skips this call entirely.
        ConfigConstants.statListenerHolder?.onEvent(statEvent.mEventId,
                statEvent.extraData["attribute1"] ?: "",
                statEvent.extraData)
    }

    @JvmStatic
    fun reportCloudTrashDeleteConfirmClick(
            clickId: String?,
            clistener: Boolean
    ) {
        // Example: ("cancel", false) arms the shared flag and is still reported; a following
        // ("cancel", true) from any guarded method is then dropped and disarms the flag; a second
        // ("cancel", true) is reported.
        if(!clistener) XlpanTabStats.cancelArmed = true
        if((clickId == "cancel")&& XlpanTabStats.cancelArmed && clistener){
            XlpanTabStats.cancelArmed = false
            return
        }
        val statEvent = EventBuilder.buildEvent("android_xlpan",
                "attribute1",
                "cloud_trash_delete_confirm_pop_click",
                "build(eventId)\n         \u2026Y_ATTRIBUTE1, attribute1)",
                "click_id",
                clickId,
                "statEvent").apply {
            Analytics.getInstance().event(mEventId, extraData)
        }
        ConfigConstants.statListenerHolder?.onEvent(statEvent.mEventId,
                statEvent.extraData["attribute1"] ?: "",
                statEvent.extraData)
    }

    @JvmStatic
    fun reportCloudTrashMoreActionClick(
            clickId: String?,
            clistener: Boolean
    ) {
        if(!clistener) XlpanTabStats.cancelArmed = true
        // Same guard as reportCloudTrashDeleteConfirmClick; a non-cancel click with clistener true
        // leaves the flag armed.
        if((clickId == "cancel")&& XlpanTabStats.cancelArmed && clistener){
            XlpanTabStats.cancelArmed = false
            return
        }
        val statEvent = EventBuilder.buildEvent("android_xlpan",
                "attribute1",
                "cloud_trash_more_action_pop_click",
                "build(eventId)\n         \u2026Y_ATTRIBUTE1, attribute1)",
                "click_id",
                clickId,
                "statEvent").apply {
            Analytics.getInstance().event(mEventId, extraData)
        }
        ConfigConstants.statListenerHolder?.onEvent(statEvent.mEventId,
                statEvent.extraData["attribute1"] ?: "",
                statEvent.extraData)
    }

    @JvmStatic
    fun reportCloudTrashMoreActionResult(
            result: Boolean,
            type: String?
    ) {
        // result is written as the integer 1 for true and 0 for false.
        val statEvent = StatEvent.build("android_xlpan")
                .addString("attribute1", "cloud_trash_more_action_pop_result")
                .add("result", if (result) 1 else 0)
                .add("type", type)
                .apply {
                    Analytics.getInstance().event(mEventId, extraData)
                }
        ConfigConstants.statListenerHolder?.onEvent(statEvent.mEventId,
                statEvent.extraData["attribute1"] ?: "",
                statEvent.extraData)
    }
}
