/*
 * Turns task callbacks into toasts. onProgressChanged reports a creation result and
 * onStatusChanged reports that the download started, each naming the task id, or 0 when info is
 * null.
 */
package com.solvetia.mobile.xpan

import android.content.Context
import app.download.TaskStateListener
import app.download4.HighSpeedTaskHelper
import app.resource2.getString as getString2
import com.wellenix.downloader.download.data.TaskInfo
import com.solvetia.mobile.R

class XPanTaskAnalysisCallback(
    private val context: Context
) : TaskStateListener {
    override fun onProgressChanged(info: TaskInfo?, code: Int, extra: Int) {
        // Code -2 means the task already exists; any other code is shown as a failed analysis.
        val resultMessage = if (code == -2) {
            getString2(R.string.toast_task_analysis_already_exist)
        } else {
            getString2(R.string.toast_task_analysis_failed)
        }
        HighSpeedTaskHelper.showCreateResultToast(context, resultMessage, info?.taskId ?: 0L)
    }

    override fun onStatusChanged(info: TaskInfo?, code: Int, extra: Int) {
        HighSpeedTaskHelper.showDownloadStartedToast(context, info?.taskId ?: 0L)
    }

}
