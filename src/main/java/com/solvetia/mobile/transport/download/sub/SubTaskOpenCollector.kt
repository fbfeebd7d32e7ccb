/*
 * Opens the file behind an open event through the video player, torrent import, the photo viewer
 * or ShareUtils.shareFile. Group sub-tasks are routed on taskInfo and return early; the rest are
 * routed on the nullable subTaskInfo, and the first matching check wins.
 */
package com.solvetia.mobile.transport.download.sub

import android.net.Uri
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.downloader.download.util.XLFileTypeUtil
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew
import com.solvetia.mobile.download.image.PhotoViewActivity
import java.io.File
import app.download.ui.OpenPlayerEvent
import kotlinx.coroutines.flow.FlowCollector
import app.download4.CreateTaskManager
import app.download4.HighSpeedTaskHelper
import share.ShareUtils
import com.wellenix.common.commonutil.FileUtils
import file.restore.TaskPathResolver

internal class SubTaskOpenCollector(private val activity: DLSubTaskListActivity) : FlowCollector<OpenPlayerEvent> {
    override suspend fun emit(value: OpenPlayerEvent) {
        // Despite its name this holds value.taskInfo; the nullable value.subTaskInfo is what the
        // non-group branches test.
        val subTaskInfo = value.taskInfo

        if (subTaskInfo.isGroupSubTask()) {
            if (DownloadTaskUtils.isVideoTask(subTaskInfo)) {
                val params = VodPlayerActivityNew.PlayerParams(activity, value.taskInfo, value.subTaskInfo)
                params.mode = 2
                params.source = "local"
                VodPlayerActivityNew.play(params)
            } else if (HighSpeedTaskHelper.isTaskReady(subTaskInfo)) {
                val torrentUri = "file://" + TaskPathResolver.getTaskFilePath(subTaskInfo)
                CreateTaskManager.createTaskFromTorrentUri(activity, Uri.parse(torrentUri), true)
            } else if (PhotoViewActivity.isImageTask(subTaskInfo)) {
                // Uses the dl_group label and -1 where the non-group image branch passes dl_bt and
                // a sub-index.
                PhotoViewActivity.start(activity, "dl_group", subTaskInfo.taskId, -1)
            } else {
                ShareUtils.shareFile(activity, subTaskInfo.localFileName, "")
            }
            return
        }

        // If subTaskInfo is null this is false, isBtTorrentFile also becomes false, and the event
        // ends at shareFile with a null file name.
        if (value.subTaskInfo?.isVideoFile == true) {
            val params = VodPlayerActivityNew.PlayerParams(activity, value.taskInfo, value.subTaskInfo)
            params.mode = 2
            params.source = "local"
            VodPlayerActivityNew.play(params)
        } else {
            // The three torrent tests stop at the first true one, so the category refresh only
            // runs when neither the file name nor the trimmed title is a torrent name.
            val isBtTorrentFile = value.subTaskInfo?.let {
                FileUtils.isTorrentFile(it.localFileName) ||
                        FileUtils.isTorrentFile(it.title?.trim()) ||
                        run {
                            // Refreshes mFileCategoryType before it is read
                            it.checkFileCategory()
                            it.mFileCategoryType == XLFileTypeUtil.EFileCategoryType.E_TORRENT_CATEGORY
                        }
            } == true

            if (isBtTorrentFile) {
                val torrentUri = "file://" + value.subTaskInfo?.localFileName
                CreateTaskManager.createTaskFromTorrentUri(activity, Uri.parse(torrentUri), true)
            } else {
                val bt = value.subTaskInfo

                // Every test must pass to open the photo viewer; the category check reads
                // mLocalFileName while the other file tests read localFileName, and any failure
                // falls through to sharing.
                if (bt != null && bt.mTaskStatus == 8
                    && File(bt.mLocalFileName).exists()
                    && XLFileTypeUtil.getFileCategoryType(bt.mLocalFileName) == XLFileTypeUtil.EFileCategoryType.E_PICTURE_CATEGORY
                    && com.wellenix.downloader.download.util.XLFileTypeUtil.isPictureFile(bt.localFileName)
                    && PhotoViewActivity.isSupportedImage(bt.localFileName)
                    && PhotoViewActivity.isSmallEnough(bt.fileSize)
                ) {
                    PhotoViewActivity.start(activity, "dl_bt", value.taskInfo.taskId, bt.btSubIndex)
                } else {
                    ShareUtils.shareFile(activity, bt?.localFileName, "")
                }
            }
        }
    }
}
