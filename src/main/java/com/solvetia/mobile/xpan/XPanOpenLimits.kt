package com.solvetia.mobile.xpan

import android.content.Context
import android.view.View
import app.download.TaskStateListener
import com.wellenix.downloader.download.data.TaskInfo
import com.android.billingclient.api.a0
import com.solvetia.mobile.download.CreateTaskSense
import com.wellenix.xpan.bean.XFile
import functional.Function1
import pay.PayStartParam
import xpan.file.DownloadStarter

/** The play limit panel's listener: its button opens the membership page, from the play limit. */
internal fun showPlayLimitDialogListener(context: Context): View.OnClickListener =
    View.OnClickListener { a0.w(context, PayStartParam("xpan_play_limit", "play_limit_pop")) }

/**
 * The category limit dialog's listener, for a file that the app can't open from the drive: its
 * button downloads the file to the phone, as a visible task.
 */
internal fun showCategoryLimitDialogListener(context: Context, file: XFile): Function1<XFile, Unit> =
    object : Function1<XFile, Unit> {
        override fun invoke(arg1: XFile) {
            DownloadStarter.startDownload(arg1, true, CreateTaskSense.SENSE_CLOUD_FILE.value, "", object : TaskStateListener {
                override fun onProgressChanged(task: TaskInfo?, progress: Int, progressChanged: Int) {
                }

                override fun onStatusChanged(task: TaskInfo?, currentStatus: Int, previousTaskStatus: Int) {
                }
            })
        }
    }
