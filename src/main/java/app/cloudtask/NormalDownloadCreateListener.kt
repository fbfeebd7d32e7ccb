/*
 * Reacts to the stages of creating a general download task by showing toasts and reporting
 * analytics; other task types are ignored in both callbacks. onPrepare shows an analysis toast and
 * clears the analyzing flag, then onTaskCreated sets the flag and picks a message from the result
 * code and the network state. All its toasts share one id, and the result toasts set reuse, so
 * each result appears under the same toast id as the analysis notice. On mobile data, the feature
 * gate decides whether the new task is paused or left running.
 */
package app.cloudtask

import android.os.Bundle
import android.text.TextUtils
import analytics.Analytics
import app.cloud.stats.CloudDownloadStatistics
import app.download2.DownloadTaskManager
import app.gate.FeatureGate
import app.resource2.getString as getString2
import app.util.AppLogger
import app.util.NetworkUtil
import app.util2.MainHandler
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.android.billingclient.api.MiscHelpers
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.mobile.R
import com.wellenix.service.XToast
import com.solvetia.mobile.download.CreateTaskSense
import com.solvetia.mobile.download.CreateTaskType
import com.solvetia.mobile.main.MainActivity

class NormalDownloadCreateListener : DefaultTaskCreateListener() {
    /**
     * False between onPrepare and onTaskCreated for a general download, and true once a creation
     * result has arrived.
     */
    var analyzing = false

    override fun onPrepare(createTaskType: CreateTaskType) {
        if (createTaskType == CreateTaskType.GENERAL_DOWNLOAD) {
            analyzing = false
            val message = getString2(R.string.snackbar_analysis)
            XToast.builder(getContext2())
                .id("create_normal_task")
                .title(message)
                .duration(-1)
                .clickable(false)
                .show(null)
            MainHandler.handler.postDelayed(
                {
                    if (analyzing) {
                        return@postDelayed
                    }
                },
                5000
            )
        }
    }

    override fun onTaskCreated(code: Int, createTaskType: CreateTaskType, taskInfo: TaskInfo?) {
        if (createTaskType == CreateTaskType.GENERAL_DOWNLOAD) {
            analyzing = true
            // Code 0 means the task was created, -2 means it already exists, and any other code is
            // treated as a failure.
            if (code == 0) {
                val message: String
                if (NetworkUtil.isMobileConnected()) {
                    // With the gate off, a task created on mobile data is paused at once; with it
                    // on, the task keeps downloading and the user is told that mobile data is in
                    // use.
                    if (!FeatureGate.isEnabled()) {
                        message = getString2(R.string.no_wifi_pause_download)
                        // A null taskInfo still issues a pause, for task id 0.
                        DownloadTaskManager.INSTANCE.pauseTasks(
                            MiscHelpers.setOf(
                                taskInfo?.taskId ?: 0L
                            ), null
                        )
                        if (taskInfo != null) {
                            // Sniff analytics are sent only for tasks whose createOrigin matches
                            // the sniff sense value.
                            if (TextUtils.equals(taskInfo.createOrigin, CreateTaskSense.SENSE_SNIFF.value)) {
                                Analytics.reportSniffEvent(
                                    taskInfo.taskDownloadUrl,
                                    taskInfo.resolution,
                                    "pause"
                                )
                            }
                        }
                    } else {
                        message = getString2(R.string.mobile_data_downloading)
                        if (taskInfo != null) {
                            if (TextUtils.equals(taskInfo.createOrigin, CreateTaskSense.SENSE_SNIFF.value)) {
                                Analytics.reportSniffEvent(
                                    taskInfo.taskDownloadUrl,
                                    taskInfo.resolution,
                                    "using_mobile"
                                )
                            }
                        }
                    }
                } else {
                    // Not on mobile data, so the start message is shown, and sniffed tasks log a
                    // create-success event with their URL, display name and resolution.
                    message = getString2(R.string.high_speed_download_start)
                    if (taskInfo != null) {
                        if (TextUtils.equals(taskInfo.createOrigin, CreateTaskSense.SENSE_SNIFF.value)) {
                            val taskDownloadUrl = taskInfo.taskDownloadUrl
                            val fileName = DownloadTaskUtils.getTaskDisplayName(taskInfo)
                            val resolution = taskInfo.resolution
                            val bundle = Bundle()
                            bundle.putString("ATTRIBUTE", "sniff_dl_create_success_toast")
                            bundle.putString("url", taskDownloadUrl)
                            bundle.putString("file_name", fileName)
                            bundle.putString("sharpness", resolution)
                            Analytics.tracker.onEvent("browser_an_sniff", bundle)
                        }
                    }
                }
                // One toast carries whichever message the network branch chose; it is clickable,
                // unlike the duplicate and failure toasts.
                XToast.builder(getContext2())
                    .id("create_normal_task")
                    .reuse(true)
                    .title(message)
                    .clickable(true)
                    .show(null)
                // The success report carries an empty message, while the duplicate and failure
                // reports pass the text shown to the user.
                CloudDownloadStatistics.instance.reportNormalCreate("success", "", taskInfo)
                val eventToken = "YOUR_ADJUST_EVENT_TOKEN"
                AppLogger.logger.d("AdjustReport", "trackEvent,eventToken:$eventToken")
                // The token is logged before the event is sent to Adjust.
                Adjust.trackEvent(AdjustEvent(eventToken))
            } else if (code == -2) {
                val existTip = getString2(R.string.toast_task_analysis_already_exist)
                CloudDownloadStatistics.instance.reportNormalCreate("duplicate", existTip, taskInfo)
                // The View button's callback opens the main activity on the normal-download
                // transport list, highlighting the existing task, or id 0 when taskInfo is null.
                XToast.builder(getContext2())
                    .id("create_normal_task")
                    .reuse(true)
                    .icon(R.drawable.ic_common_fail_xl)
                    .title(existTip)
                    .button(getString2(R.string.snackbar_action_view))
                    .clickable(false)
                    .show(object : XToast.XToastCallbackS() {
                        override fun onToastClick(clicked: Boolean) {
                            MainActivity.startTransportTaskHighlight(
                                getContext2(),
                                "DOWNLOAD",
                                "NORMAL_DOWNLOAD",
                                taskInfo?.taskId ?: 0L
                            )
                        }
                    })

            } else {
                val fail = getString2(R.string.toast_task_analysis_failed)
                CloudDownloadStatistics.instance.reportNormalCreate("fail", fail, taskInfo)
                XToast.builder(getContext2())
                    .id("create_normal_task")
                    .reuse(true)
                    .icon(R.drawable.ic_common_fail_xl)
                    .title(fail)
                    .clickable(false)
                    .show(null)
            }
        }
    }
}
