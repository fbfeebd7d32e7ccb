/*
 * Handles task-create callbacks, but only when the create type is CLOUD_DOWNLOAD; other types are
 * ignored. onResult hides the loading dialog and then either opens a ZenvaDexDialog or shows a
 * failure toast and report. The dialog opens at once when this process owns the top activity, or
 * else once ActivityResultCallback2 reports an activity's first resume. onTaskProgress reports
 * success once per task id and refreshes that dialog. When a task reaches PHASE_TYPE_COMPLETE it
 * posts a one-second countdown on the main handler that ends in
 * CreateTaskManager.downloadXPanFile, and onPrepare cancels the stored countdown.
 */
package app.cloudtask

import android.app.Activity
import android.os.Process
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.applovin.impl.adview.FinishOnDismissListener
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.mobile.R
import com.wellenix.service.XAppLifecycle
import com.solvetia.mobile.download.CreateTaskSense
import com.solvetia.mobile.download.CreateTaskType
import com.solvetia.mobile.download.listener.ZenvaDexDownloadAction
import app.alrenex.ZenvaDexDialog
import app.download4.ZenvaDexResultParam
import app.download4.CreateTaskManager
import app.download4.HighSpeedTaskHelper
import activityhelper.ActivityResultCallback2
import app.dialog.LoadingDialog
import app.util2.MainHandler
import app.resource.OfflineTask
import app.cloud.stats.CloudDownloadStatistics
import app.resource2.getString as getString2
import app.ui.state.ZenvaDexDialogUiState
import app.util.AppLogger

class CloudDownloadListener : DefaultTaskCreateListener() {

    /**
     * Set by onResult and refreshed by onTaskProgress. It is cleared only when the host activity
     * in the ActivityResultCallback2 branch is destroyed, and while it is null every dialog update
     * is skipped.
     */
    var dialog: ZenvaDexDialog? = null
    /**
     * Holds the latest countdown Runnable so onPrepare can cancel whichever one is stored here.
     */
    var countdownTask: Runnable? = null

    // Tasks whose create success has already been reported.
    private val reportedTaskIds = HashSet<Any?>()

    /**
     * Stops the stored countdown before a new cloud download is prepared, so an earlier countdown
     * does not go on to reach downloadXPanFile.
     */
    override fun onPrepare(createTaskType: CreateTaskType) {
        if (createTaskType == CreateTaskType.CLOUD_DOWNLOAD) {
            MainHandler.handler.removeCallbacks(countdownTask)
        }
    }

    /**
     * Code 0 is treated as success and opens the dialog. Any other code shows msg as a toast with
     * task id 0L and reports "fail" with the fixed cloud-download sense.
     */
    override fun onResult(
        code: Int,
        msg: String,
        zenvaDexResultParam: ZenvaDexResultParam
    ) {
        if (zenvaDexResultParam.createTaskType == CreateTaskType.CLOUD_DOWNLOAD) {
            LoadingDialog.hide()
            if (code == 0) {
                // Two conditions let the dialog be built immediately: a top activity exists and it
                // runs in this process; otherwise building waits for a resumed activity.
                if (XAppLifecycle.getInstance()
                        .topActivityInfo() != null && XAppLifecycle.getInstance()
                        .topActivityInfo().pid == Process.myPid()
                ) {
                    // The first UI state has no task and the default downloadTime of 4;
                    // onTaskProgress supplies the task later.
                    dialog = ZenvaDexDialog(
                        context2,
                        makeZenvaDexDialogUiState(this@CloudDownloadListener, zenvaDexResultParam)
                    )
                } else {
                    ActivityResultCallback2.start(
                        context2,
                        object : ActivityResultCallback2() {
                            override fun onFirstResume(activity: Activity) {
                                dialog = ZenvaDexDialog(
                                    context2,
                                    makeZenvaDexDialogUiState(this@CloudDownloadListener, zenvaDexResultParam)
                                )
                                // Only this branch ties the dialog's dismissal to the host
                                // activity; the in-process dialog above gets no dismiss listener.
                                dialog?.setOnDismissListener(FinishOnDismissListener(activity))
                            }

                            override fun onActivityDestroyed(activity: Activity) {
                                // Dropping the reference makes later dialog?. calls in
                                // onTaskProgress do nothing once the host activity is gone.
                                dialog = null
                            }

                        })
                }
            } else {
                HighSpeedTaskHelper.showCreateResultToast(
                    context2,
                    msg,
                    0L
                )
                // The two empty strings sit where a successful progress report passes the old/new
                // label and the file's display name.
                CloudDownloadStatistics.reportZenvaDexCreate(
                    zenvaDexResultParam,
                    "fail",
                    msg,
                    "",
                    CreateTaskSense.SENSE_CLOUD_DOWNLOAD.value,
                    ""
                )
            }
        }
    }

    /**
     * Code 0 shows a download-started toast, reports "success" and sends the Adjust event. Code -2
     * is reported as "duplicate" with the already-exist string, and any other code is reported as
     * "fail". A null taskInfo makes every toast use task id 0L.
     */
    override fun onTaskCreated(
        code: Int,
        createTaskType: CreateTaskType,
        taskInfo: TaskInfo?
    ) {
        if (createTaskType == CreateTaskType.CLOUD_DOWNLOAD) {
            if (code == 0) {
                HighSpeedTaskHelper.showDownloadStartedToast(
                    context2,
                    taskInfo?.taskId ?: 0L
                )
                CloudDownloadStatistics
                    .reportCloudDownloadCreate("success", "", taskInfo)
                AppLogger.d("AdjustReport", "trackEvent,eventToken:${"ADJUST_EVENT_TOKEN_CLOUD_DOWNLOAD"}")
                Adjust.trackEvent(AdjustEvent("ADJUST_EVENT_TOKEN_CLOUD_DOWNLOAD"))
            } else {
                // The message is resolved once and used for both the statistics report and the
                // toast, so the two always match.
                val string = if (code == -2) {
                    getString2(R.string.toast_task_analysis_already_exist)
                        .also { s ->
                            CloudDownloadStatistics
                                .reportCloudDownloadCreate(
                                    "duplicate",
                                    s,
                                    taskInfo
                                )
                        }
                } else {
                    getString2(R.string.toast_task_analysis_failed)
                        .also { s ->
                            CloudDownloadStatistics
                                .reportCloudDownloadCreate(
                                    "fail",
                                    s,
                                    taskInfo
                                )
                        }
                }
                HighSpeedTaskHelper.showCreateResultToast(
                    context2,
                    string,
                    taskInfo?.taskId ?: 0L
                )
            }
        }
    }

    /**
     * May run many times for one task: statistics go out once per taskId, the dialog refreshes on
     * every call, and each complete-phase call starts its own countdown.
     */
    override fun onTaskProgress(
        xTask: OfflineTask,
        zenvaDexResultParam: ZenvaDexResultParam
    ) {
        if (zenvaDexResultParam.createTaskType == CreateTaskType.CLOUD_DOWNLOAD) {
            // predictType 3 is reported as "old", every other value as "new".
            val isOld = xTask.predictType == 3
            // HashSet.add returns false for an id already seen, so repeated updates for one taskId
            // are not reported again. The set is never cleared and grows with each distinct task
            // id.
            if (reportedTaskIds.add(xTask.taskId)) {
                CloudDownloadStatistics.reportZenvaDexCreate(
                    zenvaDexResultParam,
                    "success",
                    "",
                    if (isOld) "old" else "new",
                    CreateTaskSense.SENSE_CLOUD_DOWNLOAD.value,
                    xTask.displayName
                )
            }
            dialog?.showWithParam(
                makeZenvaDexDialogUiState(
                    this@CloudDownloadListener,
                    zenvaDexResultParam,
                    xTask
                )
            )

            if (xTask.phase == "PHASE_TYPE_COMPLETE") {
                // Counts down once per second, then starts the download
                var countdown = 4
                // Example: countdown starts at 4, and the runs one second apart show 3, 2, 1 and
                // 0. The fifth run drops it to -1 and starts the download, about five seconds
                // after this update.
                countdownTask = object : Runnable {
                    override fun run() {
                        countdown--
                        if (countdown >= 0) {
                            // The state is built here directly, not through
                            // makeZenvaDexDialogUiState, so the current countdown can be passed as
                            // downloadTime.
                            dialog?.showWithParam(
                                ZenvaDexDialogUiState(
                                    xTask,
                                    zenvaDexResultParam.createTaskType,
                                    countdown,
                                    ZenvaDexDownloadAction(
                                        xTask,
                                        this@CloudDownloadListener,
                                        zenvaDexResultParam
                                    )
                                )
                            )

                            // Reposting the same object keeps it equal to countdownTask, which
                            // lets onPrepare remove it midway through the countdown.
                            MainHandler.handler.postDelayed(this, 1000L)
                        } else {
                            // Final step: nothing is reposted, so the chain ends after the
                            // download starts with the param's own sense and refUrl.
                            HighSpeedTaskHelper
                                .showAnalyzingToast(context2)

                            CreateTaskManager.downloadXPanFile(
                                xTask,
                                zenvaDexResultParam.createTaskSense,
                                zenvaDexResultParam.refUrl
                            )
                        }
                    }
                }

                // The first tick waits a full second, so until then the dialog keeps the
                // downloadTime of 4 set by the refresh above.
                MainHandler.handler.postDelayed(countdownTask!!, 1000)
            }
        }
    }

    companion object {

        /**
         * The state's ZenvaDexDownloadAction gets the same task, listener and result param as the
         * dialog; a null task yields a state with no task yet.
         */
        fun makeZenvaDexDialogUiState(
            cloudDownloadListener: CloudDownloadListener,
            zenvaDexResultParam: ZenvaDexResultParam,
            task: OfflineTask? = null,
            downloadTime: Int = 4,
        ): ZenvaDexDialogUiState {
            val param = ZenvaDexDialogUiState(
                task,
                zenvaDexResultParam.createTaskType,
                downloadTime,
                ZenvaDexDownloadAction(task, cloudDownloadListener, zenvaDexResultParam)
            )
            return param
        }
    }
}
