package com.solvetia.mobile.transport.download.sub

import app.download2.DownloadTaskManager
import app.util.AppLogger
import com.wellenix.downloader.download.data.BTSubTaskInfo
import com.wellenix.downloader.download.data.TaskInfo
import java.io.File

/**
 * Deletes the BT sub tasks of one delete: the local files of the chosen sub tasks go when
 * isDeleteLocal is set; the list is refreshed afterwards.
 */
class SubTaskFileDeleteRunnable(
    private val subTasks: List<BTSubTaskInfo>?,
    private val isDeleteLocal: Boolean,
    private val viewModel: SubTaskViewModel,
    private val ids: Set<Long>
) : Runnable {
    override fun run() {
        if (isDeleteLocal) {
            subTasks?.filter { ids.contains(it.taskId) }?.forEach { subTask ->
                val path = subTask.localFileName
                if (!path.isNullOrEmpty() && File(path).exists() && !File(path).delete()) {
                    AppLogger.instance.d(viewModel.tag, "delete failed: $path")
                }
            }
        }
        viewModel.refreshTaskState(viewModel.taskId)
    }
}

/**
 * The result of adding a file of a BT task to its download: once selected, a task that is not
 * running (status 2) is resumed so the file downloads, and the list is refreshed.
 */
class SubTaskSelectCallback(
    private val mainTaskInfo: TaskInfo,
    private val viewModel: SubTaskViewModel
) : DownloadTaskManager.SelectCallback {
    override fun onSelected(selected: Boolean) {
        if (!selected) return
        if (mainTaskInfo.taskStatus != 2) {
            DownloadTaskManager.INSTANCE.resumeTasks(false, setOf(mainTaskInfo.taskId), null)
        }
        viewModel.refreshTaskState(viewModel.taskId)
    }
}
