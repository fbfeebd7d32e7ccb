/*
 * Handles the result of fetching an accelerated link for a task. For a usable, non-sensitive file
 * it writes the file's web content link and token into the task through DownloadTaskManager. Every
 * path ends by calling DownloadTrailManager.applyDownloadLimit, so the limit is applied whether
 * the fetch failed, returned nothing or succeeded.
 */
package app.download.ui

import analytics.Analytics
import app.download2.DownloadTaskManager
import app.drive.ResultListenerAdapter
import app.util.AppLogger
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.xpan.bean.XFile

/**
 * Acceleration URL callback
 */
class FileAccelerateCallback(private val taskInfo: TaskInfo) : ResultListenerAdapter<String, XFile>() {

    override fun onResult(
        type: Int,
        param1: String,
        code: Int,
        msg: String,
        result: XFile?
    ): Boolean {
        // Error codes -1004, -12, -8 and -9 skip the file entirely and go straight to applying the
        // limit; other codes fall through to the result check.
        if (when (code) {
                -1004, -12,
                -8, -9 -> true

                else -> false
            }
        ) {
            DownloadTrailManager.applyDownloadLimit(taskInfo)
            return false
        }
        val file = result
        if (file != null) {
            // A sensitive file gets no link update, only the limit.
            if (file.isSensitive) {
                DownloadTrailManager.applyDownloadLimit(taskInfo)
            } else {
                DownloadTaskManager.INSTANCE.updateTaskUrl(taskInfo.taskId, file.webContentLink)
                DownloadTaskManager.INSTANCE.updateTaskInfo(
                    taskInfo.taskId,
                    0,
                    file.webContentLinkToken,
                    3
                )
                // Both branches only log; the token was already written above whatever tryCode
                // holds.
                if (DownloadTrailManager.tryCode.isNotEmpty()) {
                    AppLogger.d(
                        "DownloadTaskManager",
                        "task name " + taskInfo.normalizeFileName + "view model set accelerateToken : \n" + file.webContentLinkToken
                    )
                } else {
                    Analytics.getInstance().apply {
                        AppLogger.d(
                            "DownloadTaskManager",
                            "task name " + taskInfo.normalizeFileName + "view model remove accelerateToken : \n" + file.webContentLinkToken
                        )
                    }
                }
                DownloadTrailManager.applyDownloadLimit(taskInfo)
            }
        } else {
            DownloadTrailManager.applyDownloadLimit(taskInfo)
        }
        return false
    }

}
