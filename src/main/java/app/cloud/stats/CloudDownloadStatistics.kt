/*
 * Download and cloud-save telemetry: each report method builds one event under the
 * android_download group, names it through attribute1, adds its own fields and sends it first to
 * Analytics and then to StatReporter.report. The object holds two private sets of task ids, filled
 * by reportZenvaDexCreate and reportZenvaDexSnackbarShow, which drop repeats of those events for
 * as long as the object lives; nothing here ever removes an id. The three task-creation reports
 * share one page rule: the referring URL when it is non-empty, else the simple class name of the
 * top activity.
 */
package app.cloud.stats

import androidx.collection.ArraySet
import analytics.Analytics
import app.download4.ZenvaDexResultParam
import com.solvetia.mobile.homepage.report.StatEvent
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.downloader.download.util.XLFileTypeUtil
import com.wellenix.service.XAppLifecycle

object CloudDownloadStatistics {
    /** The object itself, under the name that its callers (Java and Kotlin) read it by. */
    @JvmField
    val instance: CloudDownloadStatistics = this

    /**
     * The type field is sent only for step 2; any other step omits it whatever type holds.
     */
    fun reportZenvaDexPopShow(step: Int, urlType: String, type: String) {
        val event : StatEvent = StatEvent.build("android_download").addString("attribute1", "cloud_save_pop_show").let { event ->
            event.add("step",step)
            event.add("url_type",urlType)
            if(step == 2){
                event.add("type",type)
            }
            event
        }

        Analytics.getInstance().event(event.mEventId, event.extraData)
        StatReporter.report(event)
    }

    fun reportZenvaDexPopClick(step: Int, urlType: String, item: String?) {
        val event : StatEvent = StatEvent.build("android_download").addString("attribute1", "cloud_save_pop_click").let { event ->
            event.add("step",step)
            event.add("url_type",urlType)
            event.add("item",item)
            event
        }

        Analytics.getInstance().event(event.mEventId, event.extraData)
        StatReporter.report(event)
    }

    /**
     * Same shape as the pop-show report above under its own attribute1 name, with no type field.
     */
    fun reportHighSpeedPopShow(step: Int, urlType: String) {
        val event : StatEvent = StatEvent.build("android_download").addString("attribute1", "high_speed_cloud_dl_pop_show").let { event ->
            event.add("step",step)
            event.add("url_type",urlType)
            event
        }

        Analytics.getInstance().event(event.mEventId, event.extraData)
        StatReporter.report(event)
    }

    /**
     * Mirrors reportZenvaDexPopClick under its own attribute1 name; item may be null and is handed
     * to add unchanged.
     */
    fun reportHighSpeedPopClick(step: Int, urlType: String, item: String?) {
        val event : StatEvent = StatEvent.build("android_download").addString("attribute1", "high_speed_cloud_dl_pop_click").let { event ->
            event.add("step",step)
            event.add("url_type",urlType)
            event.add("item",item)
            event
        }

        Analytics.getInstance().event(event.mEventId, event.extraData)
        StatReporter.report(event)
    }

    /**
     * Only the two saving types are deduplicated: the first call for a taskId records it, and a
     * later call with either type and the same id returns before anything is reported. Example:
     * saving_existed for task A reports, then saving_no_existed for A is dropped; any other type
     * always reports and is never recorded.
     */
    fun reportZenvaDexSnackbarShow(type: String, taskId: String) {
        if (type == "saving_existed"
            || type == "saving_no_existed"
        ) {
            if (snackbarTaskIds.contains(taskId)) {
                return
            }
            snackbarTaskIds.add(taskId)
        }
        val event : StatEvent = StatEvent.build("android_download").addString("attribute1", "cloud_save_snackbars_show").let { event ->
            event.add("type",type)
            event
        }

        Analytics.getInstance().event(event.mEventId, event.extraData)
        StatReporter.report(event)
    }

    fun reportZenvaDexSnackbarClick(type: String?, item: String?) {
        val event : StatEvent = StatEvent.build("android_download").addString("attribute1", "cloud_save_snackbars_click").let { event ->
            event.add("type",type)
            event.add("item",item)
            event
        }

        Analytics.getInstance().event(event.mEventId, event.extraData)
        StatReporter.report(event)
    }

    /**
     * A null info still produces an event: task_id becomes 0, sense an empty string, and task_name
     * comes from DownloadTaskUtils given the null info.
     */
    fun reportCloudDownloadCreate(result: String?, error: String?, info: TaskInfo?) {
        val event : StatEvent = StatEvent.build("android_download").addString("attribute1", "cloud_download_create").let { event ->
            event.add("task_id", info?.taskId ?: 0L)
                .add("result", result)
                .add("error", error)
                .add("sense", info?.createOrigin ?: "")
                .add("task_name", DownloadTaskUtils.getTaskDisplayName(info))
            // The page is the task's referring URL when it has one; otherwise the simple class
            // name of the activity on top at report time, or an empty string when there is none.
            val pageName = info?.mExtraInfo?.mRefUrl
            if(!pageName.isNullOrEmpty()){
                event.add("page", pageName)
            } else {
                val page = XAppLifecycle.getInstance().topActivity()
                event.add("page", page?.javaClass?.simpleName ?: "")
            }
            event
        }

        Analytics.getInstance().event(event.mEventId, event.extraData)
        StatReporter.report(event)
    }

    fun reportZenvaDexCreate(
        fromData: ZenvaDexResultParam,
        result: String?,
        error: String?,
        urlType: String?,
        sense: String,
        taskName: String?
    ) {
        // Repeats are dropped only for a non-empty task id already in savedTaskIds; an empty id
        // passes this check every time. Example: two calls with id 42 report once, two calls with
        // an empty id report twice.
        val taskId = fromData.taskId
        if (!taskId.isNullOrEmpty() && savedTaskIds.contains(taskId)) {
            return
        }
        // Adding an id that is already present, as an empty one may be, leaves the set unchanged.
        savedTaskIds.add(taskId)
        val event : StatEvent = StatEvent.build("android_download").addString("attribute1", "cloud_save_create").let { event ->
            event.add("task_id", taskId)
                .add("result", result)
                .add("error", error)
                .add("url", fromData.url)
                .add("url_type", urlType)
                .add("sense", sense)
                .add("task_name", taskName)

            // Here refUrl is read without a null check, unlike the TaskInfo-based reports; the
            // same top-activity fallback applies when it is empty.
            if(fromData.refUrl.isNotEmpty()) {
                event.add("page", fromData.refUrl)
            }else{
                val page = XAppLifecycle.getInstance().topActivity()
                event.add("page", page?.javaClass?.simpleName ?: "")
            }
            event
        }

        Analytics.getInstance().event(event.mEventId, event.extraData)
        StatReporter.report(event)
    }

    /**
     * url and sense must be non-null; type and item may be null.
     */
    fun reportXlpanAddTaskPopClick(type: String?, url: String, sense: String, item: String?) {
        val event : StatEvent = StatEvent.build("android_download").addString("attribute1", "xlpan_add_task_pop_click").let { event ->
            event.add("type",type)
            event.add("url",url)
            event.add("sense",sense)
            event.add("item",item)
            event
        }

        Analytics.getInstance().event(event.mEventId, event.extraData)
        StatReporter.report(event)
    }

    /**
     * The show counterpart of reportXlpanAddTaskPopClick, with no item field.
     */
    fun reportXlpanAddTaskPopShow(type: String?, url: String, sense: String) {
        val event : StatEvent = StatEvent.build("android_download").addString("attribute1", "xlpan_add_task_pop_show").let { event ->
            event.add("type",type)
            event.add("url",url)
            event.add("sense",sense)
            event
        }

        Analytics.getInstance().event(event.mEventId, event.extraData)
        StatReporter.report(event)
    }

    /**
     * Unlike reportCloudDownloadCreate, this sends no task_id but adds the download url and a
     * file_format worked out from the title and that url, each taken as empty when info is null.
     */
    fun reportNormalCreate(result: String?, error: String?, info: TaskInfo?) {
        val event : StatEvent = StatEvent.build("android_download").addString("attribute1", "normal_create").let { event ->
            event.add("result", result)
                .add("error", error)
                .add("url", info?.taskDownloadUrl ?: "")
                .add("sense", info?.createOrigin ?: "")
                .add("task_name", DownloadTaskUtils.getTaskDisplayName(info))
                .add("file_format", XLFileTypeUtil.getFileFormat(info?.title ?: "", info?.taskDownloadUrl ?: ""))
            val pageName = info?.mExtraInfo?.mRefUrl
            if(!pageName.isNullOrEmpty()){
                event.add("page", pageName)
            } else {
                val page = XAppLifecycle.getInstance().topActivity()
                event.add("page", page?.javaClass?.simpleName ?: "")
            }
            event
        }

        Analytics.getInstance().event(event.mEventId, event.extraData)
        StatReporter.report(event)
    }

    /**
     * 已上报过云端保存创建事件的任务 ID
     */
    private val savedTaskIds = ArraySet<String>()

    /**
     * 已上报过保存提示条展示事件的任务 ID
     */
    private val snackbarTaskIds = ArraySet<String>()
}
