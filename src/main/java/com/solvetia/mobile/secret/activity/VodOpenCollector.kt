/*
 * Starts the VOD player, tagged with source private_folder, for open-player events on video tasks.
 */
package com.solvetia.mobile.secret.activity

import app.download.ui.OpenPlayerEvent
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew
import kotlinx.coroutines.flow.FlowCollector

/**
 * VOD 打开收集器
 */
class VodOpenCollector(
    private val activity: PrivateFolderActivity
) : FlowCollector<OpenPlayerEvent> {
    override suspend fun emit(value: OpenPlayerEvent) {
        val taskInfo = value.taskInfo
        // A task counts as video if either the task itself or its first sub-task is a video; any
        // other event is ignored without feedback.
        val isVideo = DownloadTaskUtils.isVideoTask(taskInfo)
            || DownloadTaskUtils.isVideoSubTask(taskInfo.firstSubTask)
        if (isVideo) {
            VodPlayerActivityNew.start(
                activity,
                taskInfo,
                value.subTaskInfo,
                "private_folder"
            )
        }
    }
}
