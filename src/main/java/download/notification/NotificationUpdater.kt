/*
 * Runs on the main thread to post per-task download notifications and keep the notification
 * service in the foreground. It expects extraData to be null or a map from task id to
 * notification.
 */
package download.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.solvetia.mobile.notification.DownloadNotificationService
import app.task4.MainThreadTaskRunner
import app.util.AppLogger
import util.TabRouter

class NotificationUpdater(
    private val context: Context,
    private val service: DownloadNotificationService,
    private val notificationManager: NotificationManager
) : MainThreadTaskRunner.MainThreadTask<Any?>() {

    @Suppress("UNCHECKED_CAST")
    override fun execute(mainThreadTaskRunner: MainThreadTaskRunner?, extraData: Any?) {
        // A value that is not a Map throws here, outside the try block. Null or an empty map does
        // nothing.
        val notifications = extraData as Map<Long, Notification>?
        if (notifications != null && notifications.entries.isNotEmpty()) {
            try {
                notifications.entries.forEach { (id, notification) ->
                    notificationManager.notify(id.toInt(), notification)
                }
                
                // Google devices get no summary, and the first posted notification is promoted.
                // Other devices post the summary under Int.MAX_VALUE, the id that
                // cancelGroupNotification removes, and promote that. In both cases
                // startForegroundNotification runs only when the service is not already running.
                if (DownloadNotifications.isGoogleDevice()) {
                    // 谷歌设备特殊处理
                    if (!TabRouter.isServiceRunning(context, DownloadNotificationService::class.java)) {
                        val firstEntry = notifications.entries.first()
                        service.startForegroundNotification(firstEntry.value)
                    }
                } else {
                    // 普通设备处理
                    val summaryNotification = DownloadNotifications.buildNotification("xl_main_app_download_result")
                    notificationManager.notify(Int.MAX_VALUE, summaryNotification)
                    
                    if (!TabRouter.isServiceRunning(context, DownloadNotificationService::class.java)) {
                        service.startForegroundNotification(summaryNotification)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.error(service.logTag, "updateNotification2 error: $e")
            }
        }
    }
}
