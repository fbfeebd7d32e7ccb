/*
 * Reports user actions on the cloud drive tab as events under the "android_xlpan_tab" id: tab show
 * and clicks, sort entry, multi-choose page, file more-action and delete pop-ups, and the
 * other-device-login pop-up. Every method tags the action in attribute1, sends the event to
 * Analytics and then to ConfigConstants.statListenerHolder if set. Three fields carry state
 * between calls: deleteFrom links a delete click to its later result, defaultFrom links a
 * multi-choose page show to its clicks, and cancelArmed, also used by CloudTrashStats, suppresses
 * one listener cancel after a report from outside the listener. A result or page click made before
 * its click or show reports the earlier stored source, or "".
 */
package app.cloud.stats

import analytics.Analytics
import app.bookmark.ui.BookmarkStatEvents
import com.solvetia.mobile.homepage.report.StatEvent

object XlpanTabStats {
    /**
     * Written only by reportDeleteFileClick when its report is not dropped, and read by
     * reportDeleteFileResult; it stays "" until the first such click and keeps the last value
     * afterward, so a result without a preceding click reports the earlier delete's source.
     */
    @JvmField
    var deleteFrom:String? = ""
    // Set by a report made outside the listener; the next listener "cancel" is then skipped once
    @JvmField
    var cancelArmed: Boolean = false
    /**
     * Written by reportMultiChoosePageShow and read by every reportMultiChoosePageClick until the
     * next show; "" before any show.
     */
    @JvmField
    var defaultFrom:String? = ""



    /**
     * clistener is false when the report comes from outside the listener; that arms cancelArmed,
     * which is shared with CloudTrashStats and reportOtherDeviceLoginClick.
     */
    @JvmStatic
    fun reportDeleteFileClick(from: String?, clickId: String?, clistener: Boolean) {
        if(!clistener) cancelArmed = true
        // A listener "cancel" after arming is swallowed: the flag is cleared, nothing is reported
        // and deleteFrom keeps its old value. A listener click with any other id does not clear
        // the flag, so the next listener cancel is still dropped.
        if((clickId == "cancel")&&cancelArmed && clistener){
            cancelArmed = false
            return
        }
        // Stored before reporting so that reportDeleteFileResult can tag its outcome with the same
        // source.
        deleteFrom = from
        val statEvent = StatEvent.build("android_xlpan_tab")
                .addString("attribute1", "xlpan_delete_file_pop_click")
                .add("from", from)
                .add("click_id",clickId)
                .apply {
                    Analytics.getInstance().event(mEventId, extraData)
                }
        ConfigConstants.statListenerHolder?.onEvent(statEvent.mEventId,
                statEvent.extraData["attribute1"] ?: "",
                statEvent.extraData)
    }

    @JvmStatic
    fun reportDeleteFileResult( result: Boolean) {
        // from comes from the last reported delete click, not from an argument; result is 1 for
        // true and 0 for false.
        val statEvent = StatEvent.build("android_xlpan_tab")
                .addString("attribute1", "xlpan_delete_file_pop_result")
                .add("from", deleteFrom)
                .add("result",if(result) 1 else 0)
                .apply {
                    Analytics.getInstance().event(mEventId, extraData)
                }
        ConfigConstants.statListenerHolder?.onEvent(statEvent.mEventId,
                statEvent.extraData["attribute1"] ?: "",
                statEvent.extraData)
    }

    @JvmStatic
    fun reportDeleteFileShow(from: String?) {
        val statEvent = EventBuilder.buildEvent("android_xlpan_tab",
                "attribute1",
                "xlpan_delete_file_pop_show",
                "build(eventId)\n         \u2026Y_ATTRIBUTE1, attribute1)",
                "from",
                from,
                "statEvent").apply {
            Analytics.getInstance().event(mEventId, extraData)
        }
        ConfigConstants.statListenerHolder?.onEvent(statEvent.mEventId,
                statEvent.extraData["attribute1"] ?: "",
                statEvent.extraData)
    }

    @JvmStatic
    fun reportMultiChoosePageClick(clickId: String?) {
        // from is not passed in; it is whatever reportMultiChoosePageShow stored last.
        val statEvent = BookmarkStatEvents.buildStatEvent("android_xlpan_tab",
                "attribute1",
                "xlpan_multi_choose_page_click",
                "build(eventId)\n         \u2026Y_ATTRIBUTE1, attribute1)")
                .add("from", defaultFrom)
                .add("click_id",clickId)
                .apply {
                    Analytics.getInstance().event(mEventId, extraData)
                }
        ConfigConstants.statListenerHolder?.onEvent(statEvent.mEventId,
                statEvent.extraData["attribute1"] ?: "",
                statEvent.extraData)
    }
    @JvmStatic
    fun reportMultiChoosePageShow(from: String?) {
        // Saved first so that the page clicks that follow are tagged with this page's source.
        defaultFrom = from
        val statEvent = EventBuilder.buildEvent("android_xlpan_tab",
                "attribute1",
                "xlpan_multi_choose_page_show",
                "build(eventId)\n         \u2026Y_ATTRIBUTE1, attribute1)",
                "from",
                from,
                "statEvent").apply {
            Analytics.getInstance().event(mEventId, extraData)
        }
        ConfigConstants.statListenerHolder?.onEvent(statEvent.mEventId,
                statEvent.extraData["attribute1"] ?: "",
                statEvent.extraData)
    }

    @JvmStatic
    fun reportFileMoreActionClick(clickId: String?) {
        val statEvent = EventBuilder.buildEvent("android_xlpan_tab",
                "attribute1",
                "xlpan_file_more_action_pop_click",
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
    /**
     * reportTabClick, reportEditClick and reportClick all share the attribute1 value
     * "xlpan_tab_click" and differ only in their extra keys: if_have_content here, if_edit in the
     * edit case, and only click_id in reportClick.
     */
    @JvmStatic
    fun reportTabClick(from: String, ifHaveContent: Boolean, clickId: String?) {
        val statEvent = StatEvent.build("android_xlpan_tab")
                .addString("attribute1", "xlpan_tab_click")
                .add("from", from)
                .add("if_have_content", if (ifHaveContent) 1 else 0)
                .add("click_id",clickId)
                .apply {
                    Analytics.getInstance().event(mEventId, extraData)
                }
        // The listener receives the same event id and extra map as Analytics; a missing attribute1
        // key is passed as an empty string.
        ConfigConstants.statListenerHolder?.onEvent(statEvent.mEventId,
                statEvent.extraData["attribute1"] ?: "",
                statEvent.extraData)
    }
    /** A click on the tab's edit (multi-choose) button; editable is false while in edit mode. */
    @JvmStatic
    fun reportEditClick(from: String?, editable: Boolean, clickId: String?) {
        val statEvent = StatEvent.build("android_xlpan_tab")
                .addString("attribute1", "xlpan_tab_click")
                .add("from", from)
                .add("if_edit", if (editable) 1 else 0)
                .add("click_id", clickId)
                .apply {
                    Analytics.getInstance().event(mEventId, extraData)
                }
        ConfigConstants.statListenerHolder?.onEvent(statEvent.mEventId,
                statEvent.extraData["attribute1"] ?: "",
                statEvent.extraData)
    }
    /** A click on the tab's own buttons, by its click id. */
    @JvmStatic
    fun reportClick(clickId: String?) {
        val statEvent = StatEvent.build("android_xlpan_tab")
                .addString("attribute1", "xlpan_tab_click")
                .add("click_id", clickId)
                .apply {
                    Analytics.getInstance().event(mEventId, extraData)
                }
        ConfigConstants.statListenerHolder?.onEvent(statEvent.mEventId,
                statEvent.extraData["attribute1"] ?: "",
                statEvent.extraData)
    }
    /**
     * if_have_content is sent as the integer 1 or 0, unlike CloudTrashStats.reportCloudTrashClick,
     * which sends strings.
     */
    @JvmStatic
    fun reportTabShow(from: String, ifHaveContent: Boolean) {
        val statEvent = StatEvent.build("android_xlpan_tab")
                .addString("attribute1", "xlpan_tab_show")
                .add("from", from)
                .add("if_have_content", if (ifHaveContent) 1 else 0)
                .apply {
                    Analytics.getInstance().event(mEventId, extraData)
                }
        ConfigConstants.statListenerHolder?.onEvent(statEvent.mEventId,
                statEvent.extraData["attribute1"] ?: "",
                statEvent.extraData)
    }

    /**
     * Reports sort_by, order and from exactly as given; no value is checked or defaulted here.
     */
    @JvmStatic
    fun reportSortEntryClick(from: String?, order: String?, sortBy: String?) {
        val statEvent = StatEvent.build("android_xlpan_tab")
                .addString("attribute1", "xlpan_sort_entry_click")
                .add("sort_by", sortBy)
                .add("order", order)
                .add("from", from)
                .apply {
                    Analytics.getInstance().event(mEventId, extraData)
                }
        ConfigConstants.statListenerHolder?.onEvent(statEvent.mEventId,
                statEvent.extraData["attribute1"] ?: "",
                statEvent.extraData)
    }




    /**
     * 其他设备登录弹窗点击
     */

    @JvmStatic
    fun reportOtherDeviceLoginClick(clickId: String?, clistener: Boolean) {
        // Same one-shot guard as reportDeleteFileClick. Example: a call with ("confirm", false)
        // arms the flag, then ("cancel", true) here returns without an event and resets it.
        if(!clistener) cancelArmed = true
        if((clickId == "cancel")&&cancelArmed && clistener){
            cancelArmed = false
            return
        }
        val statEvent = EventBuilder.buildEvent("android_xlpan_tab",
                "attribute1",
                "xlpan_other_device_login_pop_click",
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
}
