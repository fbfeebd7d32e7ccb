/*
 * Gathers per-file task-creation results into lists shared by all callbacks of one batch, and
 * sends one TaskState once every file has reported. The failure handler records a message and a
 * task id, and the success handler records a task id and reports statistics. Each handler then
 * checks whether the recorded results cover the file list.
 */
package com.solvetia.mobile.xpan

import app.cloud.stats.CloudDownloadStatistics
import app.download.TaskStateListener
import app.resource2.getString as getString2
import app.util.AppLogger
import app.xpan.ui.TaskState
import app.xpan.ui.XPanRepository
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.R
import kotlinx.coroutines.channels.SendChannel

class DownloadCallback(
    private val repo: XPanRepository,
    private val messages: MutableList<String>,
    private val failedTaskIds: MutableList<Long>,
    private val successTaskIds: MutableList<Long>,
    private val files: MutableList<XFile>,
    private val channel: SendChannel<TaskState>
) : TaskStateListener {

    /**
     * This is the failure path. A retCode of -2 means the task already exists and is reported as
     * "duplicate"; any other code is reported as "fail".
     */
    override fun onProgressChanged(taskInfo: TaskInfo?, retCode: Int, extra: Int) {
        AppLogger.d(repo.tag, "downloadXPanFile onFailure,retCode:$retCode")
        val message: String = if (retCode == -2) {
            getString2(R.string.toast_task_analysis_already_exist)
                .also { CloudDownloadStatistics.reportCloudDownloadCreate("duplicate", it, taskInfo) }
        } else {
            getString2(R.string.toast_task_analysis_failed)
                .also { CloudDownloadStatistics.reportCloudDownloadCreate("fail", it, taskInfo) }
        }
        messages.add(message)
        // A null taskInfo is stored as id 0. Messages and ids are appended together, so the first
        // of each belong to the same failure.
        failedTaskIds.add(taskInfo?.taskId ?: 0L)
        notifyIfFinished()
    }

    override fun onStatusChanged(taskInfo: TaskInfo?, retCode: Int, extra: Int) {
        AppLogger.d(repo.tag, "downloadXPanFile onSuccess,retCode:$retCode")
        successTaskIds.add(taskInfo?.taskId ?: 0L)
        CloudDownloadStatistics.reportCloudDownloadCreate("success", "", taskInfo)
        notifyIfFinished()
    }

    private fun notifyIfFinished() {
        // With 3 files, 1 failure and 2 successes give 1+2=3, so Success is sent with both ids.
        // With 3 failures, Error is sent with the first message and id.
        if (messages.size + successTaskIds.size >= files.size) {
            if (successTaskIds.isNotEmpty()) {
                // 有任务成功数据，就直接返回
                channel.trySend(TaskState.Success(successTaskIds))
            } else {
                // 都是失败，返回失败的数据
                channel.trySend(TaskState.Error(msg = messages.first(), taskId = failedTaskIds.first()))
            }
        }
    }
}
