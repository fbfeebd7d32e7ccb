/*
 * Shows the toasts for the high-speed task creation flow and tracks whether that flow has
 * finished. showAnalyzingToast starts the flow by clearing createFinished and showing a loading
 * toast. showCreateResultToast or showDownloadStartedToast end it by setting the flag and showing
 * a toast under the same id, "create_high_speed_task". isTaskReady is a separate check on a
 * TaskInfo.
 */
package app.download4

import android.content.Context
import com.wellenix.common.commonutil.FileUtils
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.mobile.R
import com.wellenix.service.XToast
import com.solvetia.mobile.main.MainActivity
import app.log.LogCleanupTask
import app.resource2.getString
import app.util2.MainHandler

object HighSpeedTaskHelper {

    @JvmField
    var createFinished = false

    /**
     * Returns true when any one of these holds: the local file name is empty, the title is empty
     * after trimming, or the task is a magnet task. A title of "  " counts as empty.
     */
    fun isTaskReady(taskInfo: TaskInfo): Boolean {
        return FileUtils.isEmpty(taskInfo.localFileName) || (FileUtils.isEmpty(taskInfo.title?.trim()) || DownloadTaskUtils.isMagnetTask(
            taskInfo
        ))
    }

    fun showCreateResultToast(context: Context, msg: String, taskId: Long) {
        createFinished = true
        // Only the exact localized "already exists" message gets a view button; any other text
        // shows a plain failure toast with no callback.
        if (msg == getString(R.string.toast_task_analysis_already_exist)) {
            XToast.builder(context).id("create_high_speed_task")
                .reuse(true)
                .icon(R.drawable.ic_common_fail_xl)
                .title(msg)
                .button(getString(R.string.snackbar_action_view))
                .clickable(false)
                .show(object : XToast.XToastCallbackS() {
                    override fun onToastClick(isButtonClicked: Boolean) {
                        // Passes the existing task's id to the main screen under the DOWNLOAD and
                        // HIGH_SPEED_DOWNLOAD keys.
                        MainActivity.startTransportTaskHighlight(context, "DOWNLOAD", "HIGH_SPEED_DOWNLOAD", taskId)
                    }
                })
        } else {
            XToast.builder(context).id("create_high_speed_task")
                .reuse(true)
                .icon(R.drawable.ic_common_fail_xl)
                .title(msg)
                .clickable(false)
                .show(null)
        }
    }

    fun showAnalyzingToast(context: Context) {
        createFinished = false
        XToast.builder(context).id("create_high_speed_task")
            .icon("lottie/loading/data.json")
            .title(getString(R.string.snackbar_analysis))
            .duration(-1)
            .clickable(false)
            .show(null)
        // Separately from the toast, posts a LogCleanupTask on the main handler to run 5000 ms
        // later.
        MainHandler.handler.postDelayed(LogCleanupTask(context, 1), 5000)
    }

    fun showDownloadStartedToast(context: Context, taskId: Long) {
        createFinished = true
        XToast.builder(context).id("create_high_speed_task")
            .reuse(true)
            .icon(R.drawable.ic_cloud_download_white)
            .title(getString(R.string.sanckbar_download_started_high_speed))
            .button(getString(R.string.snackbar_action_check))
            .clickable(false)
            .show(object : XToast.XToastCallbackS() {
                override fun onToastClick(isButtonClicked: Boolean) {
                    MainActivity.startTransportTaskHighlight(context, "DOWNLOAD", "HIGH_SPEED_DOWNLOAD", taskId)
                }
            })
    }
}
