/*
 * Opens the task in each deleteOneEvents item, trying handlers in order: video, image, ready
 * high-speed task, then share. Video tasks, or tasks whose first sub-task is video, open the VOD
 * player. Images open the photo viewer tagged by tab. Ready tasks are re-added from their local
 * file as a torrent URI, and anything else is shared as a local file.
 */
package com.solvetia.mobile.transport.download

import android.net.Uri
import app.download4.CreateTaskManager
import app.download4.HighSpeedTaskHelper
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.solvetia.mobile.download.image.PhotoViewActivity
import file.restore.TaskPathResolver
import kotlinx.coroutines.CoroutineScope
import share.ShareUtils

class TaskOpenCollectBlock(private val fragment: DownloadFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Collection is not gated by repeatOnLifecycle, so it lasts as long as the caller's scope.
        fragment.downloadViewModel.deleteOneEvents.collect { event ->
            val taskInfo = event.taskInfo
            if (DownloadTaskUtils.isVideoTask(taskInfo) || DownloadTaskUtils.isVideoSubTask(taskInfo.firstSubTask)) {
                val activity = fragment.activity ?: return@collect
                val builder = VodPlayerActivityNew.Builder(activity, taskInfo, event.subTaskInfo).apply {
                    mode = 2
                    position = 0
                    fromSource = "dl_list"
                }
                VodPlayerActivityNew.open(builder)
            } else if (PhotoViewActivity.isImageTask(taskInfo)) {
                // For example, the complete tab gives "dl_completed", and any tab other than high
                // speed or complete gives "dl_normal".
                val fromSource = when (fragment.downloadViewModel.pageType) {
                    DLTaskTabType.TYPE_HIGH_SPEED -> "dl_high"
                    DLTaskTabType.TYPE_COMPLETE -> "dl_completed"
                    else -> "dl_normal"
                }
                PhotoViewActivity.start(fragment.context, fromSource, taskInfo.taskId, -1)
            } else if (HighSpeedTaskHelper.isTaskReady(taskInfo)) {
                val path = TaskPathResolver.getTaskFilePath(taskInfo)
                // Keeping "/" unescaped preserves the path separators, so /a b/t.torrent becomes
                // /a%20b/t.torrent.
                val pathEncoded = Uri.encode(path, "/")
                CreateTaskManager.createTaskFromTorrentUri(fragment.context!!, Uri.parse("file://$pathEncoded"), true)
            } else {
                ShareUtils.shareLocalFile(fragment.context, taskInfo.localFileName, taskInfo.createOrigin)
            }
        }
    }
}
