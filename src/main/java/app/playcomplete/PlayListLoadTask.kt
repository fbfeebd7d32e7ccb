/*
 * Background job that builds the end-of-playback playlist from downloaded tasks. It takes all
 * download tasks, newest sortTime first, and keeps those whose private-path flag matches
 * privateOnly. Each kept task with status 8 becomes an XLPlayerDataSource, enriched from the
 * primary device's file record whose name equals the play path. The given source is put first
 * unless a listed task's referrer URL equals its web URL. The list is then dispatched to the task
 * runner.
 */
package app.playcomplete

import android.text.TextUtils
import app.cytebex.ServiceHolder
import app.download2.DownloadTaskManager
import app.task4.MainThreadTaskRunner
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.downloadproviderplayer.XLPlayerDataSource
import java.io.File
import pan.task.CallbackUtils

class PlayListLoadTask(private val dataSource: XLPlayerDataSource, private val privateOnly: Boolean) :
    MainThreadTaskRunner.BackgroundTask<Any>() {
    override fun execute(taskRunner: MainThreadTaskRunner?, taskArgs: Any?) {

        val allTasks = DownloadTaskManager.getInstance().allTasks
        val sortedTasks = allTasks.sortedWith(SortTimeComparator())

        val myTaskList = mutableListOf<TaskInfo>()
        for (task in sortedTasks) {
            // When privateOnly is true, only private-path tasks are kept; when false, only the
            // others.
            if (privateOnly == DownloadTaskUtils.hasPrivateFilePath(task)) {
                myTaskList.add(task)
            }
        }

        val fileRecords = ServiceHolder.primaryDevice.allFiles
        val newPlaylist = mutableListOf<XLPlayerDataSource>()

        var curExist = false

        myTaskList.forEach { taskInfo ->
            val targetFile =
                if (TextUtils.isEmpty(taskInfo.localFileName)) null else File(taskInfo.localFileName)
            // The play path is chosen in order: localPlayUri, then index.m3u8 inside an existing
            // directory named localFileName, then localFileName itself, and otherwise an empty
            // string.
            val playPath = if (!TextUtils.isEmpty(taskInfo.localPlayUri)) {
                taskInfo.localPlayUri
            } else if (targetFile?.exists() == true && targetFile.isDirectory) {
                "${taskInfo.localFileName}/index.m3u8"
            } else if (!TextUtils.isEmpty(taskInfo.localFileName)) {
                taskInfo.localFileName
            } else {
                ""
            }

            // Only tasks whose status is 8 are listed, and only they can set curExist.
            if (taskInfo.taskStatus == 8) {
                val fileRecord = fileRecords.find { TextUtils.equals(it.name, playPath) }

                if (TextUtils.equals(taskInfo.refUrl, dataSource.webUrl)) {
                    curExist = true
                }

                val playerDataSource = XLPlayerDataSource.Builder().run {
                    setWebInfo(taskInfo.refUrl, taskInfo.cookiedata, null)
                    playType = 0
                    playUrl = playPath
                    resolution = taskInfo.resolution
                    coverUrl = taskInfo.mIconUrl
                    this.taskInfo = taskInfo
                    if (fileRecord != null) {
                        // A positive file-record size is used as the duration unchanged. Otherwise
                        // the task's videoDuration is multiplied by 1000, so 90 becomes 90000, and
                        // with neither the duration is 0.
                        videoDuration = when {
                            fileRecord.size > 0L -> fileRecord.size.toInt()
                            taskInfo.videoDuration > 0 -> taskInfo.videoDuration * 1000
                            else -> 0
                        }
                        // The record's path replaces the referrer URL unless the path is empty.
                        // Its url and thumbnailUrl fill the other two setWebInfo arguments,
                        // overriding the first setWebInfo call.
                        setWebInfo(
                            if (TextUtils.isEmpty(fileRecord.path)) taskInfo.refUrl else fileRecord.path,
                            fileRecord.url,
                            fileRecord.thumbnailUrl
                        )
                    } else {
                        videoDuration =
                            if (taskInfo.videoDuration > 0) taskInfo.videoDuration * 1000 else 0
                        setWebInfo(taskInfo.refUrl, taskInfo.cookiedata, null)
                    }

                    build()
                }
                newPlaylist.add(playerDataSource)
            }
        }

        if (!curExist) {
            newPlaylist.add(0, dataSource)
        }

        // taskRunner must be non-null. The result array holds the playlist at index 0 and 0 at
        // index 1.
        CallbackUtils.dispatchResult(arrayOf<Any>(newPlaylist, 0), taskRunner!!)
    }

    class SortTimeComparator : Comparator<TaskInfo> {
        override fun compare(o1: TaskInfo, o2: TaskInfo): Int {
            // The arguments are swapped, so a larger sortTime sorts first. sortedWith is stable,
            // so equal times keep their order.
            return compareValues(o2.sortTime, o1.sortTime)
        }

    }
}
