/*
 * When invoked with a non-null task, cancels the listener's pending countdown on the main handler,
 * shows the analyzing toast, then starts the download through CreateTaskManager using the result
 * param's create-task sense and ref URL.
 */
package com.solvetia.mobile.download.listener

import app.download4.ZenvaDexResultParam
import app.download4.CreateTaskManager
import app.download4.HighSpeedTaskHelper
import app.cloudtask.CloudDownloadListener
import app.util2.MainHandler
import app.resource.OfflineTask

class ZenvaDexDownloadAction(
    private val xTask: OfflineTask?,
    private val downloadHandler: CloudDownloadListener,
    private val zenvaDexResultParam: ZenvaDexResultParam
) : () -> Unit {
    override fun invoke() {
        // A null task skips every step, including the countdown cancel.
        val task = xTask ?: return

        val countdownTask = downloadHandler.countdownTask
        MainHandler.handler.removeCallbacks(countdownTask)

        val context = downloadHandler.context2
        HighSpeedTaskHelper.showAnalyzingToast(context)

        CreateTaskManager.downloadXPanFile(
            task, zenvaDexResultParam.createTaskSense, zenvaDexResultParam.refUrl
        )
    }
}
