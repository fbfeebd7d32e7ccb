/*
 * Runs as one step of a MainThreadTaskRunner chain: it looks up the cloud file bound to the task's
 * id and passes that file to the next step. When no file exists and the task URL is a group
 * subtask URI, it asks the drive to fetch the file by space and name, and CloudAddCallback resumes
 * the chain later. In every other case the chain resumes at once with null.
 */
package app.download.ui

import app.drive.ResultListenerAdapter
import app.task4.MainThreadTaskRunner
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.xpan.bean.XFile
import pan.task.PanTaskUtils
import xpan.file.DriveManager

/**
 * Looks up the cloud file of a task and adds it to the cloud when it is missing
 */
class CloudDownloadAction(
    val taskInfo: TaskInfo,
    val autoDownload: Boolean
) : MainThreadTaskRunner.Task2<Any>() {
    override fun execute(runner: MainThreadTaskRunner?, param1: Any?) {
        DriveManager.getRepository().getFileByTaskId(
            taskInfo.taskId, 2, CloudDownloadCallback(
                runner,
                taskInfo, autoDownload
            )
        )
    }

    class CloudDownloadCallback(
        val listener: MainThreadTaskRunner?,
        val taskInfo: TaskInfo,
        private val autoDownload: Boolean
    ) : ResultListenerAdapter<Long, XFile>() {
        override fun onResult(
            type: Int,
            param1: Long,
            code: Int,
            msg: String,
            result: XFile?
        ): Boolean {
            // processed is set only when the fetch was started; CloudAddCallback then calls
            // runNext, so runNext must not also run here.
            var processed = false
            val file = result
            if (file != null) {
                listener?.runNext(file)
            } else if (PanTaskUtils.isGroupSubtaskUri(taskInfo.url)) {
                val space = PanTaskUtils.getSpaceFromUrl(taskInfo.url)
                val name = PanTaskUtils.getFileNameFromUrl(taskInfo.url)
                DriveManager.getRepository().fetchFile(
                    space, name,
                    if (autoDownload) 2 else 0, "", "",
                    CloudAddCallback(
                        taskInfo,
                        listener
                    )
                )
                processed = true
            }
            if (!processed) {
                listener?.runNext(null)
            }
            return false
        }
    }
}
