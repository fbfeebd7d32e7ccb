package com.solvetia.mobile.xpan

import app.util.AppLogger
import app.xpan.ui.TaskState
import app.xpan.ui.XPanRepository
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.download.CreateTaskSense
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import xpan.file.DownloadStarter

/**
 * Starts a cloud download task for each file and keeps the channel open until it is closed.
 * @param files files to download
 */
internal suspend fun ProducerScope<TaskState>.downloadXPanFileTasks(
    repo: XPanRepository,
    files: MutableList<XFile>
) {
    // Shared by every callback so each one sees the totals across all files.
    val messages: MutableList<String> = mutableListOf()
    val failedTaskIds: MutableList<Long> = mutableListOf()
    val successTaskIds: MutableList<Long> = mutableListOf()
    files.forEach { file ->
        val callback = DownloadCallback(repo, messages, failedTaskIds, successTaskIds, files, this)
        DownloadStarter.startDownload(file, true, CreateTaskSense.SENSE_CLOUD_FILE.value, "", callback)
    }

    // Suspends until the channel closes, so callbacks arriving after the loop can still send. With
    // empty files nothing is sent.
    awaitClose {
        AppLogger.d(repo.tag, "downloadXPanFile close")
    }
}
