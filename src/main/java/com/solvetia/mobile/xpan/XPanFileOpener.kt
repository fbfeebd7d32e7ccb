/*
 * Opens a drive file according to its type. A video is played, from the local copy when the player
 * finds one and otherwise after a play query to the drive. An image of at most 1 GiB goes to the
 * photo viewer, a torrent becomes a download task, and anything else gets a dialog that offers a
 * download. open is the entry point and hands a playable XFile to playVideo. The two listener
 * factories wire the buttons of the play-limit and category-limit dialogs, and a loading dialog
 * stays up across each asynchronous drive callback.
 */
package com.solvetia.mobile.xpan

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.cloud.stats.StatReporter
import app.dialog.LoadingDialog
import app.download4.CreateTaskManager
import app.drive.DriveApi
import app.drive.ResultListenerAdapter
import app.ui2.ToastHelper
import app.util.AppLogger
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.wellenix.downloader.download.util.XLFileTypeUtil
import com.wellenix.downloadproviderplayer.XLPlayerDataSource
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.R
import com.solvetia.mobile.homepage.report.StatEvent
import task.dialog.ConvertConfirmDialog
import ui.filedialog.CategoryLimitDialog
import xpan.file.DriveManager
import xpan.file.FileHelper
import xfile.XFileHelper
import java.util.Locale
import android.view.View
import app.download.TaskStateListener
import com.android.billingclient.api.AppApiHelpers
import com.solvetia.mobile.download.CreateTaskSense
import com.wellenix.downloader.download.data.TaskInfo
import functional.Function1
import pay.PayStartParam
import xpan.file.DownloadStarter

/**
 * Holds no state of its own; every member lives in the companion object.
 */
class XPanFileOpener {
    companion object {
        /** The opener, as Java callers reach it. */
        @JvmField
        val instance = this

        /**
         * Does nothing when either argument is null. The branches are tried in order, so a file
         * that FileHelper reports as both video and image is played.
         */
        fun open(context: Context?, file: XFile?) {
            if (context == null || file == null) return
            when {
                FileHelper.isVideo(file) -> {
                    // Only a file without a local copy needs the drive query; a local one is
                    // played directly with source "local".
                    if (!XLPlayerDataSource.hasLocalFile(file)) {
                        LoadingDialog.show(context, context.getString(R.string.open_xpan_video_file))
                        // Asks the drive for the file's media with the "PLAY" and "SIZE_LARGE"
                        // arguments; the answer arrives in onResult with a link as result and the
                        // file's XFile in extra, and playback uses that XFile's media.
                        DriveManager.getRepository().queryMedia(
                            file.space,
                            file.id,
                            2,
                            "PLAY",
                            "",
                            "SIZE_LARGE",
                            "",
                            object : ResultListenerAdapter<Any?, Any?>() {
                                override fun onResult(retType: Int, result: Any?, retCode: Int, errorDesc: String?, extra: Any?): Boolean {
                                    // retCode -6 is tested before anything else, so the play-limit
                                    // dialog is shown even when fileInfo is present.
                                    val link: String? = result as String?
                                    val fileInfo = extra as XFile?
                                    if (retCode == -6) {
                                        //播放限额
                                        val confirmDialog = ConvertConfirmDialog(context, false)
                                        confirmDialog.listener = showPlayLimitDialogListener(context)
                                        confirmDialog.show()
                                        // The same show event goes to Analytics and, when a
                                        // listener is set, to StatReporter with attribute1 as its
                                        // label or an empty string.
                                        val statEvent = StatEvent.build("android_play").addString("attribute1", "play_limit_pop_show")
                                        Analytics.getTracker().event(statEvent.mEventId, statEvent.getExtraData())
                                        StatReporter.getListener()?.event(statEvent.mEventId, statEvent.getExtraData().get("attribute1") ?: "", statEvent.getExtraData())
                                    } else if (fileInfo == null) {
                                        ToastHelper.showLongToast(context.getString(R.string.open_xpan_file_fail))
                                    } else if (retCode != -9 && !fileInfo.isSensitive) {
                                        // Plays only when retCode is not -9 and the file isn't
                                        // flagged sensitive; either case gets the same failure
                                        // toast as a missing file.
                                        playVideo(context, fileInfo, "xlpan")
                                    } else {
                                        ToastHelper.showLongToast(context.getString(R.string.open_xpan_file_fail))
                                    }
                                    // Reached on every branch, including after playVideo has
                                    // already dismissed the dialog.
                                    LoadingDialog.dismiss()
                                    return false
                                }
                            })
                    } else {
                        playVideo(context, file, "local")
                    }
                }

                // Images over 1 GiB (1073741824 bytes) fall through to the else branch and get the
                // category limit dialog like any other unsupported type.
                FileHelper.isImage(file) && file.size <= 1073741824L -> {
                    if (file.size <= 1073741824L) {
                        // FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, since
                        // Android needs it to start an activity from one.
                        context.startActivity(Intent(context, XPanPhotoViewActivity::class.java).putExtra("file", file).putExtra("from", "xpan").addFlags(if (context is Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                }

                else -> {
                    val categoryType: XLFileTypeUtil.EFileCategoryType = XLFileTypeUtil.getFileCategoryType(file.name)
                    // A torrent is recognised by a MIME type starting with
                    // application/x-bittorrent, ignoring case and surrounding spaces, or by the
                    // category of its name.
                    if (file.mimeType.trim().lowercase(Locale.getDefault()).startsWith("application/x-bittorrent") || categoryType == XLFileTypeUtil.EFileCategoryType.E_TORRENT_CATEGORY) {
                        LoadingDialog.show(context, context.getString(R.string.open_xpan_video_file))
                        // A copy already on the phone is parsed straight from its file Uri, with
                        // no drive request.
                        val localFile = FileHelper.getLocalFile(file)
                        if (localFile != null) {
                            val uri: Uri = Uri.fromFile(localFile)
                            CreateTaskManager.createTaskFromTorrentUri(context, uri, true)
                        } else {
                            // Otherwise the file is fetched from the drive and its XFile resolved
                            // through DriveApi with an XFileResultCallback; only a missing XFile
                            // is handled here, by closing the dialog and showing a toast.
                            DriveManager.getRepository().fetchFile(
                                file.space,
                                file.id,
                                2,
                                "ALL",
                                "",
                                object : ResultListenerAdapter<Any?, Any?>() {
                                    override fun onResult(retType: Int, result: Any?, retCode: Int, errorDesc: String?, extra: Any?): Boolean {
                                        val url: String? = result as String?
                                        val fileInfo: XFile? = extra as XFile?
                                        if (fileInfo == null) {
                                            LoadingDialog.dismiss()
                                            ToastHelper.showLongToast(context.getString(R.string.open_xpan_file_fail))
                                        } else {
                                            DriveApi.getInstance().resolve(fileInfo, XFileResultCallback(fileInfo))
                                        }
                                        return false
                                    }
                                })
                        }
                    } else {
                        val categoryLimitDialog = CategoryLimitDialog(context, file)
                        categoryLimitDialog.listener = showCategoryLimitDialogListener(context, file)
                        categoryLimitDialog.show()
                    }
                }
            }
        }

        /**
         * Builds a play-type-4 data source from the file's media and starts the player with
         * openType 2; source becomes the start's from value, "local" or "xlpan" when called from
         * open.
         */
        fun playVideo(context: Context, xFile: XFile, source: String) {
            LoadingDialog.dismiss()
            val media = xFile.media
            val builder: XLPlayerDataSource.Builder = XLPlayerDataSource.Builder()
            builder.setPlayUrl(media.contentLink)
            builder.setTitle(xFile.name)
            builder.setPlayType(4)
            val xMediaId: String = media.id
            val xMediaCategory: String = media.category
            val xMediaResolution: String = media.displayDefinition
            builder.setXMediaId(xMediaId)
            builder.setXMediaCategory(xMediaCategory)
            builder.setResolution(xMediaResolution)
            builder.setFileId(xFile.id)
            builder.setFileSpace(xFile.space)
            builder.setSourceId(xFile.id)
            builder.setAudio(false)
            builder.setShowSelectButton(true)
            // The media duration is multiplied by 1000 before conversion, e.g. 125 becomes
            // 125000.0.
            builder.setVideoDuration((media.duration * 1000).toDouble())
            val dataSource: XLPlayerDataSource = builder.build()
            val startParams = VodPlayerActivityNew.StartParams(context, dataSource)
            startParams.from = source
            startParams.setXFile(xFile)
            // Also published as XFileHelper.currentFile, shared state set before the player
            // starts.
            XFileHelper.currentFile = xFile
            startParams.openType = 2
            VodPlayerActivityNew.start(startParams)
            // Each start of playback, local or from the drive, logs and reports this same Adjust
            // event.
            val eventToken = "bkvqpl"
            AppLogger.target.d("AdjustReport", "trackEvent,eventToken:$eventToken")
            Adjust.trackEvent(AdjustEvent(eventToken))
        }

        /** The play limit panel's listener: its button opens the membership page, from the play limit. */
        @JvmStatic
        fun showPlayLimitDialogListener(context: Context): View.OnClickListener =
            View.OnClickListener { AppApiHelpers.w(context, PayStartParam("xpan_play_limit", "play_limit_pop")) }

        /**
         * The category limit dialog's listener, for a file that the app can't open from the drive:
         * its button downloads the file to the phone, as a visible task.
         */
        @JvmStatic
        fun showCategoryLimitDialogListener(context: Context, file: XFile): Function1<XFile, Unit> =
            object : Function1<XFile, Unit> {
                // Downloads the XFile the dialog hands over, not the file captured by the factory;
                // both task callbacks are empty, so progress isn't followed here.
                override fun invoke(arg1: XFile) {
                    DownloadStarter.startDownload(arg1, true, CreateTaskSense.SENSE_CLOUD_FILE.value, "", object : TaskStateListener {
                        override fun onProgressChanged(task: TaskInfo?, progress: Int, progressChanged: Int) {
                        }

                        override fun onStatusChanged(task: TaskInfo?, currentStatus: Int, previousTaskStatus: Int) {
                        }
                    })
                }
            }
    }
}
