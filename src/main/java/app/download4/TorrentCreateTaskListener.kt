/*
 * Receives torrent parse results for one TaskInfo. A successful parse goes to a TaskRunnable on
 * the background executor, and any error code is reported straight back to CreateTaskManager.
 */
package app.download4

import com.wellenix.common.concurrent.XLThreadPool
import com.wellenix.download.TorrentParser
import com.wellenix.downloader.download.data.TaskInfo
import com.solvetia.mobile.download.CreateTaskType
import app.preload.config.TaskRunnable

class TorrentCreateTaskListener(val taskInfo: TaskInfo, val fileName: String) :
    TorrentParser.OnTorrentParserListener {
    override fun onTorrentParseBegin() {

    }

    override fun onTorrentParseCompleted(parseResult: TorrentParser.ParseResult) {
        if (parseResult.code == TorrentParser.ParseResult.Code.NO_ERROR) {
            val taskRunnable = TaskRunnable(parseResult, taskInfo, fileName)
            XLThreadPool.backgroundExecutor.execute(taskRunnable)
        } else {
            // Reports the error as the enum's ordinal, so reordering ParseResult.Code changes the
            // number sent.
            CreateTaskManager.notifyTaskCreated(parseResult.code.ordinal, CreateTaskType.GENERAL_DOWNLOAD, taskInfo)
        }
    }
}
