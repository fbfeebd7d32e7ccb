/*
 * Keeps a process-wide mirror of the downloader's tasks and asks for the notification service on
 * every change. Constructing a tracker registers one listener on the engine, which must be an
 * XLDownloaderImpl or the cast throws. Each further construction adds another listener that writes
 * to the same companion list. Added and updated tasks are upserted by taskId and deleted ones are
 * removed. DownloadNotifications reads this list to decide when to drop the group summary.
 */
package download.notification

import android.content.Context
import android.content.Intent
import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.service.XAppLifecycle
import com.solvetia.mobile.notification.DownloadNotificationService
import app.context.AppContext
import app.download2.DownloadTaskManager
import app.download.TaskListener
import app.download.XLDownloaderImpl

/**
 * 下载任务跟踪器
 * 负责监听任务状态变化并通知系统服务
 */
class DownloadTaskTracker {
    
    init {
        setupTaskListener()
    }

    /**
     * 设置任务监听器
     */
    private fun setupTaskListener() {
        (DownloadTaskManager.INSTANCE.engine as XLDownloaderImpl).addListener(object : TaskListener() {
            override fun onTasksAdded(tasks: Collection<TaskInfo>?) {
                tasks?.forEach { task ->
                    logTaskEvent("onTaskCreated", task)
                }
                // Upserts by taskId: a known id is replaced in place and a new one is appended, so
                // this path never adds a second entry for an id.
                mCurrentTasksList.apply {
                    tasks?.forEach { task ->
                        val index = indexOfFirst { it.taskId == task.taskId }
                        if (index >= 0) this[index] = task else add(task)
                    }
                }
                // Runs even when tasks is null.
                startNotificationService(this@DownloadTaskTracker)
            }

            override fun onTasksUpdated(tasks: Collection<TaskInfo>) {
                for (task in tasks) {
                    // A task whose status turned finished is logged as complete.
                    if (DownloadTaskUtils.isFinishedTask(task)) {
                        logTaskEvent("onTaskComplete", task)
                    }
                }

                // An update for an id not yet tracked adds it, so updates alone can fill the list.
                mCurrentTasksList.apply {
                    tasks.forEach { task ->
                        val index = indexOfFirst { it.taskId == task.taskId }
                        if (index >= 0) this[index] = task else add(task)
                    }
                }
                startNotificationService(this@DownloadTaskTracker)
            }

            override fun onTasksDeleted(tasks: Collection<TaskInfo>?) {
                // Matches by TaskInfo equality rather than by taskId, and deletes through the
                // iterator's remove while walking. A null collection removes nothing.
                mCurrentTasksList.iterator().apply {
                    while (hasNext()) {
                        val task = next()
                        if (tasks != null && tasks.contains(task)) {
                            remove()
                        }
                    }
                }
                startNotificationService(this@DownloadTaskTracker)
            }
        })
    }

    companion object {
        @JvmField
        val mCurrentTasksList = mutableListOf<TaskInfo>()

        /**
         * 记录任务事件日志
         */
        private fun logTaskEvent(eventType: String, task: TaskInfo) {
            val coorigin = task.createOrigin
            val message = "$eventType:" + "Normal," + "origin:" + coorigin + ", " +
                "url:" + task.taskDownloadUrl
            
            // Writes a breadcrumb to the Crashlytics log, including the download URL.
            FirebaseCrashlytics.getInstance().log(message)
        }

        /**
         * 启动通知服务
         */
        private fun startNotificationService(context: DownloadTaskTracker?): Boolean {
            val appContext: Context = AppContext.context
            val intent = Intent(appContext, DownloadNotificationService::class.java)
            var can = false
            try {
                // Below Android 12 the start is always tried; from 12 on it is skipped while the
                // app is in the background.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    appContext.startService(intent)
                    can = true
                } else {
                    if (!XAppLifecycle.getInstance().isAppBackground) {
                        appContext.startService(intent)
                        can = true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returns true only when startService was called and did not throw.
            return can
        }
    }

}
