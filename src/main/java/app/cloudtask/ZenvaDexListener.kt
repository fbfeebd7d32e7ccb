/*
 * Handles the same task-create callbacks for CLOUD_SAVE only, with two ways of showing progress
 * chosen by the stored "dont_show_cloud_save_dialog" flag. When the flag is set, XToast snackbars
 * sharing the id "create_save_cloud_task" show analysis, saving and saved states. When it is
 * clear, onResult opens a ZenvaDexDialog and onTaskProgress refreshes it. Each of the three
 * callbacks creates TaskStore.sp from the "create_trask_pref" preferences on first use before
 * reading the flag, and statistics reports follow what is shown.
 */
package app.cloudtask

import android.app.Activity
import android.content.Context
import android.os.Process
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.applovin.impl.adview.FinishOnDismissListener
import com.wellenix.mobile.R
import com.wellenix.service.XAppLifecycle
import com.wellenix.service.XToast
import com.solvetia.mobile.download.CreateTaskType
import com.solvetia.mobile.download.listener.ZenvaDexNoOpAction
import com.solvetia.mobile.main.MainActivity
import app.context.AppContext
import app.alrenex.ZenvaDexDialog
import app.download4.ZenvaDexResultParam
import app.download4.TaskStore
import activityhelper.ActivityResultCallback2
import app.dialog.LoadingDialog
import app.resource.OfflineTask
import app.cloud.stats.CloudDownloadStatistics
import app.resource2.getString as getString2
import app.ui.state.ZenvaDexDialogUiState
import app.util.AppLogger
import app.util.PrefsWrapper

class ZenvaDexListener : DefaultTaskCreateListener() {

    /**
     * Set by onResult only when the flag is false, and cleared when the host activity in the
     * ActivityResultCallback2 branch is destroyed.
     */
    var dialog: ZenvaDexDialog? = null

    // Tasks whose create success has already been reported.
    private val reportedTaskIds = HashSet<Any?>()

    /**
     * With the flag set, the "analysis" snackbar appears at prepare time; with it clear, nothing
     * shows until onResult opens the dialog.
     */
    override fun onPrepare(createTaskType: CreateTaskType) {
        if (createTaskType == CreateTaskType.CLOUD_SAVE) {
            // TaskStore.sp is shared, and every callback repeats this check, so none of them
            // depends on which one runs first.
            if (TaskStore.sp == null) {
                // Renaming the file would lose the flag already stored under this name.
                TaskStore.sp = PrefsWrapper(AppContext.context.getSharedPreferences("create_trask_pref", Context.MODE_PRIVATE))
            }
            // A missing key reads as false, so the dialog path is the default.
            val dontShow =
                TaskStore.sp!!.prefs.getBoolean("dont_show_cloud_save_dialog", false)
            if (dontShow) {
                // This first snackbar is shown without reuse(true), unlike the later snackbars
                // under the same id.
                XToast
                    .builder(context2)
                    .id("create_save_cloud_task")
                    .icon("lottie/loading/data.json")
                    .title(getString2(R.string.snackbar_analysis))
                    .duration(1)
                    .clickable(false)
                    .show(null)
                CloudDownloadStatistics
                    .reportZenvaDexSnackbarShow("analysis", "")
            }
        }
    }

    /**
     * On success this always tracks the Adjust cloud-save event, then opens the dialog only when
     * the flag is clear. On failure it shows msg under the shared id and reports "fail" with the
     * param's own sense.
     */
    override fun onResult(
        code: Int,
        msg: String,
        zenvaDexResultParam: ZenvaDexResultParam
    ) {
        if (zenvaDexResultParam.createTaskType == CreateTaskType.CLOUD_SAVE) {
            LoadingDialog.hide()
            if (code == 0) {
                AppLogger.d("AdjustReport", "trackEvent,eventToken:${"ADJUST_EVENT_TOKEN_CLOUD_SAVE"}")
                Adjust.trackEvent(AdjustEvent("ADJUST_EVENT_TOKEN_CLOUD_SAVE"))

                if (TaskStore.sp == null) {
                    TaskStore.sp = PrefsWrapper(AppContext.context.getSharedPreferences("create_trask_pref", Context.MODE_PRIVATE))
                }
                // With the flag set, success shows nothing here; the saving or saved snackbar
                // comes from onTaskProgress.
                if (!TaskStore.sp!!.prefs.getBoolean("dont_show_cloud_save_dialog", false)) {
                    if (XAppLifecycle.getInstance()
                            .topActivityInfo() != null && XAppLifecycle.getInstance()
                            .topActivityInfo().pid == Process.myPid()
                    ) {
                        // The state carries only the create type here; ZenvaDexNoOpAction is the
                        // action whatever the task.
                        dialog = ZenvaDexDialog(
                            context2,
                            makeZenvaDexDialogUiState(
                                this@ZenvaDexListener,
                                zenvaDexResultParam.createTaskType,
                            )
                        )
                    } else {
                        ActivityResultCallback2.start(
                            context2,
                            object : ActivityResultCallback2() {
                                override fun onFirstResume(activity: Activity) {
                                    dialog = ZenvaDexDialog(
                                        context2,
                                        makeZenvaDexDialogUiState(
                                            this@ZenvaDexListener,
                                            zenvaDexResultParam.createTaskType,
                                        )
                                    )
                                    // Only this branch ties the dialog's dismissal to the host
                                    // activity.
                                    dialog?.setOnDismissListener(FinishOnDismissListener(activity))
                                }

                                override fun onActivityDestroyed(activity: Activity) {
                                    // Later dialog?. calls in onTaskProgress do nothing after the
                                    // host activity is destroyed.
                                    dialog = null
                                }

                            })
                    }
                }
            } else {
                XToast
                    .builder(context2)
                    .id("create_save_cloud_task")
                    .reuse(true)
                    .icon(R.drawable.ic_common_fail_xl)
                    .title(msg)
                    .clickable(false)
                    .show(null)
                CloudDownloadStatistics.reportZenvaDexCreate(
                    zenvaDexResultParam,
                    "fail",
                    msg,
                    "",
                    zenvaDexResultParam.createTaskSense.value,
                    ""
                )
            }
        }
    }

    /**
     * Reports success once per taskId, then either updates the snackbar (flag set) or refreshes
     * the dialog (flag clear). In snackbar mode, the phase and isOld pick one of three snackbars:
     * saved with a check button, saving without a button for predictType 3, or saving with a check
     * button otherwise.
     */
    override fun onTaskProgress(
        xTask: OfflineTask,
        zenvaDexResultParam: ZenvaDexResultParam
    ) {
        if (zenvaDexResultParam.createTaskType == CreateTaskType.CLOUD_SAVE) {
            val isOld = xTask.predictType == 3
            // The set belongs to this listener instance and is never cleared, so each distinct
            // task id is reported once.
            if (reportedTaskIds.add(xTask.taskId)) {
                CloudDownloadStatistics.reportZenvaDexCreate(
                    zenvaDexResultParam, "success", "",
                    if (isOld) "old" else "new",
                    zenvaDexResultParam.createTaskSense.value,
                    xTask.displayName
                )
            }
            if (TaskStore.sp == null) {
                TaskStore.sp = PrefsWrapper(AppContext.context.getSharedPreferences("create_trask_pref", Context.MODE_PRIVATE))
            }
            // The flag is read again on every update, so a change to it takes effect from the next
            // progress call.
            if (TaskStore.sp!!.prefs.getBoolean("dont_show_cloud_save_dialog", false)) {
                // The saved snackbar sets no duration, unlike both saving snackbars below.
                if (xTask.phase == "PHASE_TYPE_COMPLETE") {
                    XToast
                        .builder(this@ZenvaDexListener.context2)
                        .id("create_save_cloud_task")
                        .reuse(true)
                        .icon(R.drawable.ic_circle_checkbox)
                        .title(getString2(R.string.snackbar_file_saved))
                        .button(getString2(R.string.snackbar_action_check))
                        .clickable(false)
                        .show(object : XToast.XToastCallbackS() {
                            // isButton is not read, so every onToastClick call reports "check" and
                            // opens the CLOUD_SAVE transport tab for this task.
                            override fun onToastClick(isButton: Boolean) {
                                CloudDownloadStatistics
                                    .reportZenvaDexSnackbarClick("complete", "check")
                                MainActivity.startTransportTab(
                                    this@ZenvaDexListener.context2,
                                    "CLOUD_SAVE",
                                    xTask.taskId
                                )
                            }
                        })
                    CloudDownloadStatistics
                        .reportZenvaDexSnackbarShow("complete", "")
                } else {
                    // predictType 3 gets a saving snackbar with no button, reported as
                    // "saving_existed"; any other value adds a check button and is reported as
                    // "saving_no_existed".
                    if (isOld) {
                        XToast
                            .builder(this@ZenvaDexListener.context2)
                            .id("create_save_cloud_task")
                            .reuse(true)
                            .icon(R.drawable.ic_save_to_cloud_white)
                            .title(getString2(R.string.snackbar_file_saving))
                            .duration(1)
                            .clickable(false)
                            .show(null)
                        CloudDownloadStatistics
                            .reportZenvaDexSnackbarShow("saving_existed", xTask.taskId)
                    } else {
                        XToast
                            .builder(this@ZenvaDexListener.context2)
                            .id("create_save_cloud_task")
                            .reuse(true)
                            .icon(R.drawable.ic_save_to_cloud_white)
                            .title(getString2(R.string.snackbar_file_saving))
                            .button(getString2(R.string.snackbar_action_check))
                            .duration(1)
                            .clickable(false)
                            .show(object : XToast.XToastCallbackS() {
                                override fun onToastClick(isButton: Boolean) {
                                    CloudDownloadStatistics
                                        .reportZenvaDexSnackbarClick("saving_no_existed", "check")
                                    MainActivity.startTransportTab(
                                        this@ZenvaDexListener.context2,
                                        "CLOUD_SAVE",
                                        xTask.taskId
                                    )
                                }
                            })
                        CloudDownloadStatistics
                            .reportZenvaDexSnackbarShow("saving_no_existed", xTask.taskId)
                    }
                }
            } else {
                // Flag clear: the dialog opened by onResult is refreshed, and if it is null the
                // update is dropped.
                dialog?.showWithParam(
                    makeZenvaDexDialogUiState(
                        this@ZenvaDexListener,
                        zenvaDexResultParam.createTaskType,
                        xTask
                    )
                )
            }
        }
    }

    companion object {

        /**
         * The listener in the state is the shared ZenvaDexDialogListener object, not one built
         * per task.
         */
        fun makeZenvaDexDialogUiState(
            zenvaDexListener: ZenvaDexListener,
            createTaskType: CreateTaskType,
            task: OfflineTask? = null,
            downloadTime: Int = 4,
        ): ZenvaDexDialogUiState {
            // The state holds the task, type, downloadTime and ZenvaDexNoOpAction; a null task
            // gives a state with no task yet.
            val param = ZenvaDexDialogUiState(
                task,
                createTaskType,
                downloadTime,
                ZenvaDexNoOpAction
            )
            return param
        }
    }
}
