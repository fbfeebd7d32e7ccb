/*
 * Sends download-page and cloud-save user actions as analytics events; each method builds a
 * StatEvent with an event id and an "attribute1" action name, adds fields, sends it to Analytics
 * and then, if one is set, to ConfigConstants.statListener. Screen code writes the public counters
 * and tabId beforehand, because the reports read them when called instead of taking them as
 * arguments. Two call orders matter: a multi-choose show stores the "from" value that the matching
 * click reuses, and a delete-dialog click stores its event so that the later result report repeats
 * its counts. Local download-page events use "browser_an_dl_page" and cloud-save events use
 * "android_dl_cloud_save".
 */
package app.cloud.stats

import analytics.Analytics
import android.Manifest
import com.solvetia.mobile.homepage.report.StatEvent
import com.wellenix.uikit.permission.PermissionRequester
import app.context.AppContext

/**
 * A single process-wide holder: its counters keep their last written value between screens, and
 * nothing in this object ever resets them or the stored events.
 */
object DownloadStats {

    /**
     * Evaluated once, on first access to the object, as the String form of the permission check.
     * Every later page show or page click sends this same "if_allowed" value, even if the
     * permission changes later in the session.
     */
    private val storagePermitted =
        PermissionRequester.hasPermissions(
            AppContext.context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).toString()

    /**
     * Sent as "tabid" in both delete-dialog events; it stays empty until a caller assigns it.
     */
    var tabId = ""
    /**
     * Sent unchanged as "storage_used", and storageAll as "storage_all", on page show and page
     * click; this object does not format or check them.
     */
    var storageUsed = ""
    var storageAll = ""

    /**
     * This value and dlingNum, dledNum and dlFailNum are read by reportPageShow and
     * reportDlPageClick and sent as task_num, dling_num, dled_num and dl_fail_num.
     */
    var taskNum = 0
    var dlingNum = 0
    var dledNum = 0
    var dlFailNum = 0
    var dlCount = 0

    var dlPendingCount = 0
    var dlCompleteCount = 0
    var dlPausedCount = 0

    /**
     * These three counts are read only by reportDeleteDialogClick, which copies them into
     * deleteEvent, so they must hold the selection's values before that click is reported.
     */
    var deleteNum = 0
    var deleteDlNum = 0
    var deleteDlCompleteNum = 0
    /**
     * Holds the last delete-dialog click event and is never cleared. A result report with no fresh
     * click repeats the previous click's counts, and before any click the three delete fields come
     * out as "".
     */
    private var deleteEvent: StatEvent? = null

    /**
     * Origin of the current local multi-choose session; it starts as "" and may hold null if a
     * caller passes null.
     */
    private var from: String? = ""

    /**
     * Must run before reportMultiChooseClick, since it records the origin that the click events
     * send.
     */
    fun reportMultiChooseShow(from: String?) {
        this.from = from
        val eventId = "browser_an_dl_page"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_center_file_multi_choose_page_show")
                .add("from", from)

        // Analytics always receives the event first. The listener then gets the same extraData map
        // plus the action name passed on its own.
        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        // When no listener is configured, only Analytics sees the event. The "?: \"\"" makes the
        // listener receive "" when the attribute1 lookup gives null.
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }


    /**
     * The origin comes from the last show call. For example, show("notification") followed by
     * click("delete") sends from=notification; a click before any show sends "".
     */
    fun reportMultiChooseClick(clickId: String?) {
        val eventId = "browser_an_dl_page"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_center_file_multi_choose_page_click")
                .add("from", from)
                .add("click_id", clickId)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }


    /**
     * The three delete counts come from the event stored by reportDeleteDialogClick, not from the
     * live counters, so the result matches what the click reported even if the counters changed in
     * between. ifDeleteLocal is sent as 1 or 0.
     */
    fun reportDeleteDialogResult(taskType: String?, result: String?, ifDeleteLocal: Boolean) {
        val eventId = "browser_an_dl_page"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_center_file_delete_pop_result")
                .add("task_type", taskType)
                .add("tabid", tabId)
                .add("delete_num", deleteEvent?.extraData?.get("delete_num") ?: "")
                .add("delete_dl_num", deleteEvent?.extraData?.get("delete_dl_num") ?: "")
                .add(
                    "delete_dl_complete_num",
                    deleteEvent?.extraData?.get("delete_dl_complete_num") ?: ""
                )
                .add("result", result)
                .add("if_delete_local", if (ifDeleteLocal) 1 else 0)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }

    /**
     * Copies the current tabId and delete counters into the event and keeps it, so a later
     * reportDeleteDialogResult can repeat the same numbers.
     */
    fun reportDeleteDialogClick(taskType: String?, clickId: String?) {
        val eventId = "browser_an_dl_page"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_center_file_delete_pop_click")
                .add("task_type", taskType)
                .add("tabid", tabId)
                .add("delete_num", deleteNum)
                .add("delete_dl_num", deleteDlNum)
                .add("delete_dl_complete_num", deleteDlCompleteNum)
                .add("click_id", clickId)

        // Stored before sending, so the snapshot is kept whether or not a listener is set.
        deleteEvent = statEvent
        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }


    /**
     * Sends the task id under the key "clickId", not "click_id" as the other click events do.
     * taskId defaults to null and fileName to "", so short calls still send both keys.
     */
    fun reportDlPageClick(
        type: String?,
        taskId: String? = null,
        fileName: String = ""
    ) {
        val eventId = "browser_an_dl_page"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_page_click")
                .add("if_allowed", storagePermitted)
                .add("task_num", taskNum)
                .add("storage_used", storageUsed)
                .add("storage_all", storageAll)
                .add("type", type)
                .add("dling_num", dlingNum)
                .add("dled_num", dledNum)
                .add("dl_fail_num", dlFailNum)
                .add("clickId", taskId)
                .add("file_name", fileName)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }

    }

    /**
     * Sends the same page state as reportDlPageClick but without the clickId and file_name fields.
     */
    fun reportPageShow(type: String?) {
        val eventId = "browser_an_dl_page"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_page_show")
                .add("if_allowed", storagePermitted)
                .add("task_num", taskNum)
                .add("storage_used", storageUsed)
                .add("storage_all", storageAll)
                .add("type", type)
                .add("dling_num", dlingNum)
                .add("dled_num", dledNum)
                .add("dl_fail_num", dlFailNum)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }


    //云下载
    var savingNum = 0
    /**
     * These cloud counters and savingNum are read by the cloud page and multi-choose events. The
     * cloudDelete counters below them are read only by reportCloudDeleteDialogClick.
     */
    var saveFailedNum = 0
    var recentlySavedNum = 0
    var cloudDeleteNum = 0
    var cloudDeleteRecentlySavedNum = 0
    var cloudDeleteSaveFailedNum = 0
    /**
     * Kept apart from "from", so that local and cloud multi-choose sessions do not overwrite each
     * other's origin.
     */
    private var cloud_from: String? = ""

    /**
     * Snapshot from the last cloud delete-dialog click. Like deleteEvent it is never cleared, and
     * it supplies the counts that reportCloudDeleteResult sends.
     */
    private var cloudDeleteEvent: StatEvent? = null

    /**
     * task_type is always "main_task" here. The current cloud delete counters are copied and the
     * event is kept for reportCloudDeleteResult.
     */
    fun reportCloudDeleteDialogClick(clickId: String?) {
        val eventId = "android_dl_cloud_save"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_cloud_save_delete_pop_click")
                .add("task_type", "main_task")
                .add("delete_num", cloudDeleteNum)
                .add("delete_recently_saved_num", cloudDeleteRecentlySavedNum)
                .add("delete_save_failed_num", cloudDeleteSaveFailedNum)
                .add("click_id", clickId)

        cloudDeleteEvent = statEvent
        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }

    /**
     * Counts come from cloudDeleteEvent, and each one is "" if no cloud delete click was reported
     * earlier. ifDeleteYun is sent as 1 or 0.
     */
    fun reportCloudDeleteResult(result: String?, ifDeleteYun: Boolean) {
        val eventId = "android_dl_cloud_save"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_cloud_save_delete_result")
                .add("task_type", "main_task")
                .add("result", result)
                .add("delete_num", cloudDeleteEvent?.extraData?.get("delete_num") ?: "")
                .add(
                    "delete_recently_saved_num",
                    cloudDeleteEvent?.extraData?.get("delete_recently_saved_num") ?: ""
                )
                .add(
                    "delete_save_failed_num",
                    cloudDeleteEvent?.extraData?.get("delete_save_failed_num") ?: ""
                )
                .add("if_delete_yun", if (ifDeleteYun) 1 else 0)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }


    /**
     * isSubTask picks the task_type: true gives "sub_task" and false gives "main_task".
     */
    fun reportCloudMoreActionClick(isSubTask: Boolean, clickId: String?) {
        val eventId = "android_dl_cloud_save"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_cloud_save_more_action_pop_click")
                .add("task_type", if (isSubTask) "sub_task" else "main_task")
                .add("click_id", clickId)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }

    /**
     * Records the origin in cloud_from before building the event, so later
     * reportCloudMultiChooseClick calls send the same value.
     */
    fun reportCloudMultiChooseShow(isSubTask: Boolean, from: String?) {
        cloud_from = from
        val eventId = "android_dl_cloud_save"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_cloud_save_multi_choose_page_show")
                .add("task_type", if (isSubTask) "sub_task" else "main_task")
                .add("from", from)
                .add("saving_num", savingNum)
                .add("save_failed_num", saveFailedNum)
                .add("recently_saved_num", recentlySavedNum)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }

    /**
     * Sends the origin saved by the last reportCloudMultiChooseShow, which is "" if none ran,
     * along with the current cloud counters.
     */
    fun reportCloudMultiChooseClick(isSubTask: Boolean, clickId: String?) {
        val eventId = "android_dl_cloud_save"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_cloud_save_multi_choose_page_click")
                .add("task_type", if (isSubTask) "sub_task" else "main_task")
                .add("from", cloud_from)
                .add("saving_num", savingNum)
                .add("save_failed_num", saveFailedNum)
                .add("recently_saved_num", recentlySavedNum)
                .add("click_id", clickId)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }

    /**
     * Sends the same counters as reportCloudPageShow plus the click id.
     */
    fun reportCloudPageClick(isSubTask: Boolean, clickId: String?) {
        val eventId = "android_dl_cloud_save"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_cloud_save_page_click")
                .add("task_type", if (isSubTask) "sub_task" else "main_task")
                .add("saving_num", savingNum)
                .add("save_failed_num", saveFailedNum)
                .add("recently_saved_num", recentlySavedNum)
                .add("click_id", clickId)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }

    /**
     * Sends the current savingNum, saveFailedNum and recentlySavedNum, so they must be updated
     * before the page is reported.
     */
    fun reportCloudPageShow(isSubTask: Boolean) {
        val eventId = "android_dl_cloud_save"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_cloud_save_page_show")
                .add("task_type", if (isSubTask) "sub_task" else "main_task")
                .add("saving_num", savingNum)
                .add("save_failed_num", saveFailedNum)
                .add("recently_saved_num", recentlySavedNum)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }


    /**
     * This and the click reports below send only the action name and click_id, and read none of
     * the shared counters.
     */
    fun reportConvertPopClick(clickId: String?) {
        val eventId = "browser_an_dl_page"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_page_convert_pop_click")
                .add("click_id", clickId)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }

    /**
     * The result string is passed through unchanged as "result".
     */
    fun reportConvertToastShow(result: String?) {
        val eventId = "browser_an_dl_page"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_page_convert_toast")
                .add("result", result)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }

    fun reportHowToClick(clickId: String?) {
        val eventId = "browser_an_dl_page"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_page_how_to_click")
                .add("click_id", clickId)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }

    fun reportDlLocationClick(clickId: String?) {
        val eventId = "browser_an_dl_page"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_page_dl_location_pop_click")
                .add("click_id", clickId)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }

    fun reportMultiDeleteClick(clickId: String?) {
        val eventId = "browser_an_dl_page"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_page_multi_delete_click")
                .add("click_id", clickId)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }


    /**
     * Carries only the action name: no click id and no counters.
     */
    fun reportMultiDeleteShow() {
        val eventId = "browser_an_dl_page"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_page_multi_delete_show")

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }

    fun reportRenamePopClick(clickId: String?) {
        val eventId = "browser_an_dl_page"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_page_rename_pop_click")
                .add("click_id", clickId)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }

    /**
     * num and status are sent as Int values. areaId is non-null, so callers must supply a String,
     * possibly empty.
     */
    fun reportAccTrialClick(num: Int, place: String?, status: Int, referfrom: String?, areaId: String) {
        val eventId = "browser_an_dl_page"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "android_dl_acc_trial_click")
                .add("num", num)
                .add("place", place)
                .add("status", status)
                .add("referfrom", referfrom)
                .add("area_id", areaId)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }


    /**
     * Sends the same num, place and status fields as reportAccTrialClick, but without referfrom
     * and area_id.
     */
    fun reportAccTrialShow(num: Int, place: String?, status: Int) {
        val eventId = "browser_an_dl_page"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "android_dl_acc_trial_show")
                .add("num", num)
                .add("place", place)
                .add("status", status)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }

    /**
     * The mobile-data prompt click is sent with only its click_id.
     */
    fun reportUseMobilePopClick(clickId: String?) {
        val eventId = "browser_an_dl_page"
        val statEvent =
            StatEvent.build(eventId).addString("attribute1", "dl_page_use_mobile_pop_click")
                .add("click_id", clickId)

        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        ConfigConstants.statListener?.let { listener ->
            listener.onSatistic(
                statEvent.mEventId,
                statEvent["attribute1"] as String? ?: "",
                statEvent.extraData
            )
        }
    }

}
