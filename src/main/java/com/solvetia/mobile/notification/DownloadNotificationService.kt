/*
 * Drives the download progress notifications from a service. Each start command registers the
 * button receiver once. When the download result channel is enabled and some tracked task is
 * unfinished, it (re)starts a main-thread loop that runs every second. Each pass loads every
 * tracked task's icon, builds that task's notification in the load callback, and hands the
 * complete id-to-notification map to NotificationUpdater. It then cancels this group's
 * notifications that have no tracked task, and stops the service once nothing is tracked. Buttons
 * and swipes return as broadcasts to ActionBroadcastReceiver.
 */
package com.solvetia.mobile.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.service.notification.StatusBarNotification
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.solvetia.mobile.R
import com.solvetia.mobile.main.MainActivity
import app.context.AppContext
import core.ImageLoader
import download.notification.DownloadTaskTracker
import download.notification.NotificationUpdater
import file.restore.SizeTimeFormatter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.util2.MainHandler
import app.resource2.getDimensionOffset
import app.resource2.getString as getString2
import app.task4.MainThreadTaskRunner
import settings.NotifySettings
import app.download.ui.BitmapLoadListener
import app.download.ui.getTaskIconRes
import app.util.AppLogger
import app.util2.RomDetector

class DownloadNotificationService : Service() {
    val logTag = "DownloadNotificationService"
    /**
     * Set in onDestroy and checked at the top of each run, so any run reached afterwards returns
     * at once without rescheduling itself.
     */
    private var isDestroyed = false
    /**
     * Created and registered in this instance's first onStartCommand, then unregistered and
     * cleared in onDestroy. Repeated start commands therefore never register a second receiver.
     */
    private var actionReceiver: ActionBroadcastReceiver? = null
    /**
     * Maps a task id to the time in milliseconds when its notification was first built. This is
     * reused as the notification's when, so its shown time and order stay fixed across the
     * one-second rebuilds. Entries are removed when the cleanup pass cancels that task's
     * notification.
     */
    private val notificationStartTimes = mutableMapOf<Long, Long>()

    /**
     * Nullable so onDestroy can drop it after removing its callbacks. Each run posts itself again
     * 1000 ms later, which forms the update loop.
     */
    private var progressUpdater: Runnable? = object : Runnable {
        override fun run() {
            if (!isDestroyed) {
                // Clears any other pending post of this runnable, so only one run stays scheduled
                // even if onStartCommand posted it again.
                MainHandler.handler.removeCallbacks(this)
                val notificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                // First step of a two-step main-thread chain: this task builds the notifications,
                // and the NotificationUpdater enqueued below receives them through runNext.
                val notificationTaskRunner =
                    MainThreadTaskRunner.of(object : MainThreadTaskRunner.MainThreadTask<Any>() {
                        override fun onNext(taskRunner: MainThreadTaskRunner?, o: Any?) {
                            try {
                                val notificationMap = LinkedHashMap<Long, Notification>()
                                // Icon loads finish asynchronously, so the map fills in callback
                                // order, which the LinkedHashMap preserves.
                                DownloadTaskTracker.mCurrentTasksList.forEach {
                                    loadDownloadNotification(
                                        this@DownloadNotificationService,
                                        this@DownloadNotificationService,
                                        it
                                    ) { notification ->
                                        notificationMap[it.taskId] = notification
                                        // The map is passed on only once it holds one entry per
                                        // tracked task. This assumes each taskId appears once in
                                        // the list. With an empty list no load starts, so nothing
                                        // is passed on.
                                        if (notificationMap.size == DownloadTaskTracker.mCurrentTasksList.size) {
                                            taskRunner?.runNext(notificationMap)
                                        }
                                    }
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                AppLogger.e(logTag, "updateNotification1 error: $ex")
                            }
                        }
                    })
                // Enqueued after the first task and before runNext(null) starts the chain, which
                // makes it the step that receives the finished map.
                notificationTaskRunner.enqueue(
                    NotificationUpdater(
                        this@DownloadNotificationService,
                        this@DownloadNotificationService,
                        notificationManager
                    )
                )
                // Starts the chain with no input; the first task's onNext never reads its
                // argument.
                notificationTaskRunner.runNext(null)

                // Cleanup runs right after the icon loads are started, not after they finish. It
                // compares the tracked list with the notifications the system reports as active.
                try {
                    //get the currently tracked tasks
                    val currentTasks = DownloadTaskTracker.mCurrentTasksList

                    //create  a list of the task ids from the currently active tasks
                    val currentTaskIds = mutableListOf<Long>()
                    currentTasks.forEach { task ->
                        currentTaskIds.add(task.taskId)
                    }

                    //where the active notifications reside
                    val currentNotifications = notificationManager.activeNotifications
                    //keep only the notifications of our download group
                    val ourNotifications = mutableListOf<StatusBarNotification>()
                    // Only notifications whose group equals the string passed to setGroup in
                    // loadDownloadNotification count as this service's own. The two strings must
                    // stay identical.
                    currentNotifications.forEach { notification ->
                        if (TextUtils.equals(
                                notification.notification.group,
                                "com.solvetia.mobile.download"
                            )
                        ) {
                            ourNotifications.add(notification)
                        }
                    }
                    // Each of these whose id, read as a task id, is not tracked is cancelled and
                    // its start time dropped. Example: with tracked ids 5 and 9 and active ids 5,
                    // 7 and Int.MAX_VALUE, only 7 is cancelled.
                    ourNotifications.forEach { ourNotification ->
                        val ourNotificationTaskId = ourNotification.id.toLong()
                        if (!currentTaskIds.contains(ourNotificationTaskId)) {
                            //a group notification is a notification of id Int.MAX_VALUE which should not be removed
                            if (ourNotificationTaskId.toInt() != Int.MAX_VALUE) {
                                notificationManager.cancel(ourNotification.id)
                                notificationStartTimes.remove(ourNotificationTaskId)
                            }
                        }
                    }

                    AppLogger.d(logTag, "mCurrentTasksList:${DownloadTaskTracker.mCurrentTasksList.size}")
                    // With nothing tracked, the group summary is cancelled as well. The service is
                    // stopped only while the download result channel is enabled.
                    if (DownloadTaskTracker.mCurrentTasksList.isEmpty()) {
                        notificationManager.cancel(Int.MAX_VALUE)
                        //stop the foreground service
                        if (NotifySettings.isChannelEnabled("xl_main_app_download_result")) {
                            val stopServiceIntent = Intent(AppContext.context, DownloadNotificationService::class.java)
                            try {
                                AppContext.context.stopService(stopServiceIntent)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    AppLogger.e(logTag, "updateNotification3 error: $ex")
                }


                // Reschedules itself one second later until onDestroy sets isDestroyed or removes
                // the callback.
                MainHandler.handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        isDestroyed = true
        // Passing true also removes the foreground notification.
        stopForeground(true)
        actionReceiver?.let {
            unregisterReceiver(it)
            actionReceiver = null
        }
        // Removes any pending post and drops the runnable, which ends the update loop.
        progressUpdater?.let {
            MainHandler.handler.removeCallbacks(it)
            progressUpdater = null
        }
        AppLogger.d(logTag, "onDestroy, remove runningRunnable")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (actionReceiver == null) {
            actionReceiver = ActionBroadcastReceiver()
            // The filter's action string matches the Intent built in buildActionPendingIntent.
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app, and those
            // intents target this app through setPackage.
            ContextCompat.registerReceiver(
                this,
                actionReceiver!!,
                IntentFilter("ActionBroadcastReceiver"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            AppLogger.d(logTag, "ActionReceiver not registered, register now")

        } else {
            AppLogger.d(logTag, "ActionReceiver already registered")
        }


        // 直接显示下载进度通知
        if (NotifySettings.isChannelEnabled("xl_main_app_download_result")) {
            // Counts tracked tasks that DownloadTaskUtils does not report as finished. For
            // example, three tracked tasks of which two are finished give 1, which is enough to
            // start the loop.
            val runTaskCount =
                DownloadTaskTracker.mCurrentTasksList.count { !DownloadTaskUtils.isFinishedTask(it) }
            AppLogger.d(logTag, "updateNotification, runTaskCount:${runTaskCount}")
            if (runTaskCount > 0) {
                // Removing the callback before posting keeps a single loop even when start
                // commands arrive while it is already running.
                progressUpdater?.let { updateUi ->
                    // Cancel any previously scheduled updates
                    MainHandler.handler.removeCallbacks(updateUi)
                    MainHandler.post(updateUi) //schedule the first task
                }
            }


        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Promotes the service to the foreground with the given notification under a fixed id. From
     * Android Q it declares the data-sync foreground service type; if that call throws, it calls
     * startForeground again without a type.
     */
    fun startForegroundNotification(notification: Notification) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    DOWNLOAD_ONGOING_NOTIFICATION_ID,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            } else {
                startForeground(DOWNLOAD_ONGOING_NOTIFICATION_ID, notification)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            startForeground(DOWNLOAD_ONGOING_NOTIFICATION_ID, notification)
        }
    }

    companion object {
        /**
         * These codes travel as the put_extra extra and are added to the task id to form each
         * PendingIntent's request code. Each is one less than a different power of two; for
         * example, ACTION_PAUSE is 2^30 - 1 = 1073741823.
         */
        const val ACTION_PAUSE = (1 shl 30) - 1
        const val ACTION_RESUME = (1 shl 29) - 1
        const val ACTION_DELETE = (1 shl 27) - 1
        const val ACTION_SKIP = (1 shl 26) - 1
        const val ACTION_RETRY = (1 shl 28) - 1

        private const val DOWNLOAD_ONGOING_NOTIFICATION_ID = 27857

        /**
         * Builds the broadcast PendingIntent behind one notification button or the delete intent.
         * It carries the action code, task id and display name that ActionBroadcastReceiver reads
         * back.
         */
        private fun buildActionPendingIntent(
            context: Service,
            contextForPendingIntent: Context,
            response: TaskInfo,
            actionFlag: Int
        ): PendingIntent {

            // The action string matches the IntentFilter registered in onStartCommand, and
            // setPackage makes the broadcast explicit to this app.
            val intent = Intent("ActionBroadcastReceiver")
            intent.setPackage(contextForPendingIntent.packageName)
            intent.putExtra("put_extra", actionFlag)
                .putExtra("put_task_id", response.taskId)
                .putExtra("put_task_name", response.displayName)

            // PendingIntents that differ only in extras are treated as the same, and
            // FLAG_UPDATE_CURRENT would overwrite one action's extras with another's. The request
            // code therefore differs per action; for example, task 5 with ACTION_DELETE gives 5 +
            // 134217727 = 134217732.
            return PendingIntent.getBroadcast(
                contextForPendingIntent,
                (response.taskId + actionFlag).toInt(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * Loads the task's icon as a 36dp bitmap, center-cropped with rounded corners, falling
         * back to getTaskIconRes on error. It builds the notification inside the load listener and
         * passes it to callback. submit() starts the load without a view target, so callback can
         * run after this method returns.
         */
        private fun loadDownloadNotification(
            serviceInstance: DownloadNotificationService,
            contextForBitmap: Context,
            response: TaskInfo,
            callback: (Notification) -> Unit
        ) {
            // Clipped icon
            ImageLoader.with(AppContext.context).asBitmap()
                .load(response.mIconUrl)
                .override(
                    getDimensionOffset(R.dimen.dp36),
                    getDimensionOffset(R.dimen.dp36)
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(getTaskIconRes(response))
                .transform(
                    CenterCrop(),
                    RoundedCorners(
                        getDimensionOffset(R.dimen.border_radius_m)
                    )
                )
                .listener(BitmapLoadListener({ bitmap ->
                    var content = "${SizeTimeFormatter.formatSize(response.downloadedSize)}/${
                        SizeTimeFormatter.formatSize(response.fileSize)
                    }"
                    // The content starts as the formatted downloadedSize/fileSize. The status
                    // checks below run in this order, and the first match either replaces that
                    // text or appends a part after a " · " separator.
                    if (DownloadTaskUtils.isInStatus16(response)) {
                        content = getString2(R.string.failed_download)
                    } else if (DownloadTaskUtils.isRunningTask(response)) {
                        content = getString2(R.string.dl_task_status_waiting)
                    } else if (DownloadTaskUtils.isFinishedTask(response)) {
                        content += " · " + getString2(R.string.complete_text)
                    } else if (DownloadTaskUtils.isPausedTask(response)) {
                        content += " · " + SizeTimeFormatter.formatSpeed(response.downloadSpeed)
                    } else {
                        if (response.taskStatus == 4) {
                            content += " · " + getString2(R.string.pause_text)
                        }
                    }
                    // At exactly 100 the progress bar is removed, auto-cancel is set and no button
                    // is added.
                    val progress = response.downloadProgress.toInt()
                    val isDone = progress == 100

                    var whenTime: Long
                    // The first build for a task records the current time, and later builds reuse
                    // it.
                    if (serviceInstance.notificationStartTimes[response.taskId] == null) {
                        serviceInstance.notificationStartTimes[response.taskId] = System.currentTimeMillis()
                        whenTime = serviceInstance.notificationStartTimes[response.taskId]!!
                    } else {
                        whenTime = serviceInstance.notificationStartTimes[response.taskId]!!
                    }
                    AppLogger.d(serviceInstance.logTag, "getDownloadNotification, progress:$progress, whenTime:$whenTime, service=${serviceInstance.hashCode()}")

                    val displayFileName = DownloadTaskUtils.getTaskDisplayName(response)
                    // This notification is rebuilt every second, so it stays silent and alerts
                    // only once. It is ongoing only on vendor ROMs, and its group string is the
                    // one the cleanup pass filters on.
                    val builder =
                        NotificationCompat.Builder(AppContext.context, "xl_main_app_download_result")
                            .setSmallIcon(
                                if (!Build.MANUFACTURER.lowercase().contains("google") && RomDetector.isVendorRom()) {
                                    R.drawable.ic_notification_small
                                } else {
                                    R.drawable.ic_notification_small_google
                                }
                            )
                            .setLargeIcon(bitmap)
                            .setContentTitle(displayFileName)
                            .setContentText(content)
                            .setPriority(NotificationCompat.PRIORITY_LOW)
                            .setOngoing(
                                RomDetector.isVendorRom()
                            )
                            .setAutoCancel(isDone)
                            .setSound(null)
                            .setOnlyAlertOnce(true)
                            .setSilent(true)
                            .setGroup(
                                "com.solvetia.mobile.download"
                            )
                            .setWhen(whenTime)
                            .setForegroundServiceBehavior(
                                NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE
                            )

                    // Swiping the notification away broadcasts ACTION_DELETE for this task to
                    // ActionBroadcastReceiver.
                    builder.setDeleteIntent(
                        buildActionPendingIntent(
                            serviceInstance,
                            contextForBitmap,
                            response,
                            ACTION_DELETE
                        )
                    )

                    //pending intent is fired when notification is clicked --->
                    //opens MainActivity on the transport tab with this task highlighted
                    val pendingIntentActivity = PendingIntent.getActivity(
                        contextForBitmap,
                        response.taskId.toInt(),
                        Intent(
                            contextForBitmap,
                            MainActivity::class.java
                        ).apply {
                            // Needed because the activity is started from outside an activity
                            // context.
                            this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                            val bundle: Bundle = Bundle().apply {
                                putString("KEY_TAB", "TRANSPORT")
                            }
                            bundle.putLong(
                                "HIGH_LIGHT_DL_TASK_ID",
                                response.taskId
                            )
                            // The download sub-tab is added only for unfinished tasks; finished
                            // ones carry only the tab and the highlighted task id.
                            if (!DownloadTaskUtils.isFinishedTask(response)) {
                                bundle.putString(
                                    "KEY_SUB_TAB",
                                    "DOWNLOAD"
                                )
                            }
                            putExtras(bundle)
                        },
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    builder.setContentIntent(pendingIntentActivity)

                    // setProgress(0, 0, false) removes the bar; otherwise a determinate bar of 100
                    // steps shows the progress.
                    if (progress == 100) {
                        builder.setProgress(0, 0, false)
                    } else {
                        builder.setProgress(100, progress, false)
                    }

                    // At most one button is added, chosen by the first matching status check; a
                    // task matching none gets no button.
                    if (progress < 100) {
                        if (DownloadTaskUtils.isPausedTask(response)) {
                            builder.addAction(
                                0,
                                getString2(R.string.pause_text),
                                buildActionPendingIntent(
                                    serviceInstance,
                                    contextForBitmap,
                                    response,
                                    ACTION_PAUSE
                                )
                            )
                        } else if (response.taskStatus == 4) {
                            builder.addAction(
                                0,
                                getString2(R.string.resume_text),
                                buildActionPendingIntent(
                                    serviceInstance,
                                    contextForBitmap,
                                    response,
                                    ACTION_RESUME
                                )
                            )
                        } else if (DownloadTaskUtils.isInStatus16(response)) {
                            builder.addAction(
                                0,
                                getString2(R.string.retry),
                                buildActionPendingIntent(
                                    serviceInstance,
                                    contextForBitmap,
                                    response,
                                    ACTION_RETRY
                                )
                            )
                        }
                    }

                    val layoutRespond = builder.build()
                    // The caller in progressUpdater stores this notification under the task's id.
                    callback(layoutRespond)
                }, response))
                .submit()
        }
    }
}
