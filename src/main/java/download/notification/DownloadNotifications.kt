/*
 * Manages the download notification group and its service. Per-task notifications use the task id
 * cast to Int, while the group summary built by buildNotification is posted and cancelled under
 * Int.MAX_VALUE. cancelNotifications removes task entries and then lets cancelGroupNotification
 * decide whether the summary and the service can go. That decision reads DownloadTaskTracker's
 * shared task list and the task manager.
 */
package download.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.mobile.R
import com.solvetia.mobile.notification.DownloadNotificationService
import app.context.AppContext
import app.download2.DownloadTaskManager
import app.resource2.getString
import settings.NotifySettings
import app.util.AppLogger
import app.util2.RomDetector
import java.util.Locale

object DownloadNotifications {
    
    /**
     * 取消下载组通知
     */
    fun cancelGroupNotification(context: Context) {
        try {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notifications = notificationManager.activeNotifications
            
            var notificationCount = 0
            // Counts every active notification in the group, the summary included.
            for (notification in notifications) {
                if (TextUtils.equals(notification.notification.group, "com.solvetia.mobile.download")) {
                    notificationCount++
                }
            }
            
            val list = DownloadTaskTracker.mCurrentTasksList
            AppLogger.debug("XLNotification", "cancelGroupNotification, count:$notificationCount, mCurrentTasksList:${list.size}")

            // For example, two group notifications with one tracked task keep the summary. A lone
            // summary, or an empty task list, falls through to cancel it.
            if (notificationCount > 1 && list.isNotEmpty()) return

            notificationManager.cancel(Int.MAX_VALUE)
            // The service stays up while any task is running or paused.
            val runningOrCompletedTask = DownloadTaskManager.INSTANCE.allTasks.firstOrNull {
                DownloadTaskUtils.isRunningTask(it) || DownloadTaskUtils.isPausedTask(it)
            }
            
            if (runningOrCompletedTask == null) {
                stopNotificationService()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.error("XLNotification", "cancelGroupNotification error: $e")
        }
    }

    /**
     * 取消指定任务通知
     */
    fun cancelNotifications(context: Context, vararg taskIds: Long) {
        try {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            for (taskId in taskIds) {
                // Long ids are narrowed with toInt, the same mapping NotificationUpdater uses when
                // posting.
                notificationManager.cancel(taskId.toInt())
                DownloadTaskManager.INSTANCE.getTask(taskId)?.let {
                    DownloadTaskTracker.mCurrentTasksList.remove(it)
                }
            }
            // Runs after all removals, so the group check sees the shortened list.
            cancelGroupNotification(context)
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.error("XLNotification", "cancelNotification error: $e")
        }
    }

    /**
     * 构建通知
     */
    fun buildNotification(channelId: String): Notification {
        val context = AppContext.context
        
        // Builds the group summary as silent, alert-once and low priority, with no timestamp
        // shown.
        return NotificationCompat.Builder(context, channelId).apply {
            setContentTitle(getString(cloud.welsalia.sdk.R.string.app_name))
            setContentText(getString(cloud.welsalia.sdk.R.string.app_name))
            setSmallIcon(
                if (isGoogleDevice()) R.drawable.ic_notification_small_google
                else R.drawable.ic_notification_small
            )
            setPriority(NotificationCompat.PRIORITY_LOW) // 低优先级
            // The notification is ongoing, so it cannot be swiped away, only on devices that
            // run a maker's own system, as the per-task download notifications.
            setOngoing(RomDetector.isVendorRom())
            setSound(null)
            setOnlyAlertOnce(true)
            setSilent(true)
            setGroup("com.solvetia.mobile.download")
            setWhen(0)
            setShowWhen(false)
            setGroupSummary(true)
        }.build()
    }

    /**
     * 判断是否为Google设备
     */
    fun isGoogleDevice(): Boolean {
        // Returns true for any maker whose name contains "google" and for any device that is not
        // on a vendor ROM, so on a stock system it is true whatever the maker.
        return Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("google") || !RomDetector.isVendorRom()
    }

    /**
     * 停止通知服务
     */
    fun stopNotificationService() {
        // Acts only when the download-result channel, the same channel id the summary is built on,
        // is enabled; otherwise the service is left running.
        if (NotifySettings.isChannelEnabled("xl_main_app_download_result")) {
            val context = AppContext.context
            val intent = Intent(context, DownloadNotificationService::class.java)
            try {
                context.stopService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
