package app.torrent

import android.net.Uri
import app.download.XLDownloaderImpl
import app.download2.DownloadTaskManager
import app.download4.CreateTaskManager
import app.gate.FeatureGate
import com.solvetia.mobile.download.CreateTaskSense
import com.solvetia.mobile.download.CreateTaskType
import com.wellenix.download.TorrentParser
import com.wellenix.downloader.download.data.DownloadAdditionInfo

/**
 * Makes the BT task of a .torrent file that the user opened, with every file of the torrent
 * selected, and tells CreateTaskManager's observers: -2 when a task of the same info hash already
 * exists, 0 with the new task, or the engine's code when it made none. Runs on the background pool.
 */
class ParseResultTask(private val result: TorrentParser.ParseResult) : Runnable {

    override fun run() {
        val torrentInfo = result.torrentInfo ?: return
        val subFiles = torrentInfo.mSubFileInfo ?: emptyArray()
        val fileIndexes = LongArray(subFiles.size) { subFiles[it].mFileIndex.toLong() }
        val infoHash = torrentInfo.mInfoHash
        val fileName = if (torrentInfo.mIsMultiFiles) torrentInfo.mMultiFileBaseFolder
        else subFiles.firstOrNull()?.mFileName
        val downloader = DownloadTaskManager.INSTANCE.downloader as XLDownloaderImpl
        val oldTask = downloader.findTaskByPath(infoHash)
        if (oldTask != null && oldTask.taskId > 0L) {
            CreateTaskManager.notifyTaskCreated(-2, CreateTaskType.GENERAL_DOWNLOAD, oldTask)
            return
        }
        val additionInfo = DownloadAdditionInfo()
        additionInfo.torrentFilePath = "file://" + result.torrentFile.absolutePath
        additionInfo.canMobileDownload = FeatureGate.isEnabled()
        val newTaskId = downloader.addTask(
            Uri.parse(additionInfo.torrentFilePath), fileIndexes, infoHash, fileName,
            CreateTaskSense.SENSE_BT.value, "", additionInfo
        )
        if (newTaskId > 0L) {
            CreateTaskManager.notifyTaskCreated(
                0, CreateTaskType.GENERAL_DOWNLOAD, DownloadTaskManager.INSTANCE.getTask(newTaskId)
            )
        } else {
            CreateTaskManager.notifyTaskCreated(newTaskId.toInt(), CreateTaskType.GENERAL_DOWNLOAD, null)
        }
    }
}
