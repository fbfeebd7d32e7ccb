/*
 * Handles the broadcasts sent by the download notifications' buttons and delete intents. It reads
 * the task id, task name and action code from the extras, logs them, and then dispatches on the
 * code to pause, restart or untrack the task, or to cancel its notifications. A null intent is
 * ignored; an unrecognised code is only logged.
 */
package com.solvetia.mobile.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.wellenix.downloader.download.util.DownloadTaskUtils
import download.notification.DownloadNotifications
import download.notification.DownloadTaskTracker
import app.download.ui.startDownloadTasks
import app.download2.DownloadTaskManager
import app.util.AppLogger

class ActionBroadcastReceiver : BroadcastReceiver() {
    private val logTag = "ActionBroadcastReceiver"
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null) {
            // Missing extras default to -1, and every action code is positive. A broadcast without
            // put_extra therefore matches no branch and only logs "unknown".
            val taskId = intent.getLongExtra("put_task_id", -1)
            val taskName = intent.getStringExtra("put_task_name")
            val action = intent.getIntExtra("put_extra", -1)
            AppLogger.d(
                logTag,
                "taskId: $taskId, action: " + when (action) {
                    DownloadNotificationService.ACTION_PAUSE -> "action_pause"
                    DownloadNotificationService.ACTION_RESUME -> "action_resume"
                    DownloadNotificationService.ACTION_DELETE -> "action_delete"
                    DownloadNotificationService.ACTION_SKIP -> "action_skip"
                    DownloadNotificationService.ACTION_RETRY -> "action_retry"
                    else -> "unknown"
                } + ", taskName: " + taskName
            )
            when (action) {
                DownloadNotificationService.ACTION_PAUSE -> {
                    DownloadTaskManager.INSTANCE.pauseTasks(listOf(taskId), null)
                }

                DownloadNotificationService.ACTION_RESUME -> {
                    // Resume and retry take the same path, restarting this single task through
                    // startDownloadTasks with identical arguments.
                    startDownloadTasks(setOf(taskId), false, false)
                }

                DownloadNotificationService.ACTION_DELETE -> {
                    //just remove the finished task notification
                    val iterator = DownloadTaskTracker.mCurrentTasksList.iterator()
                    // Removes the tracked entry for this id only when DownloadTaskUtils reports it
                    // as neither paused nor running. Paused or running tasks stay in the list. The
                    // progress loop's cleanup pass then cancels the notification of any task that
                    // is no longer tracked.
                    while (iterator.hasNext()) {
                        val currentTask = iterator.next()
                        if (!DownloadTaskUtils.isPausedTask(currentTask) &&
                            !DownloadTaskUtils.isRunningTask(currentTask)
                        ) {
                            if (currentTask.taskId == taskId) {
                                iterator.remove()
                            }
                        }
                    }
                    // The group notification is cancelled whether or not an entry was removed.
                    DownloadNotifications.cancelGroupNotification(context)
                }

                DownloadNotificationService.ACTION_SKIP -> {
                    val currentTask = DownloadTaskManager.INSTANCE.getTask(taskId)
                    // Skip acts only on a task that DownloadTaskUtils reports as finished, and
                    // cancels that task's notifications. For any other task it does nothing.
                    if (DownloadTaskUtils.isFinishedTask(currentTask)) {
                        DownloadNotifications.cancelNotifications(context, currentTask.taskId)
                    }
                }

                DownloadNotificationService.ACTION_RETRY -> {
                    startDownloadTasks(setOf(taskId), false, false)
                }
            }
        }
    }
}
