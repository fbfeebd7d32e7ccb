package downloadui

import com.solvetia.mobile.transport.download.DownloadViewModel
import com.wellenix.downloader.download.data.TaskInfo

/** "See more" was tapped on a group label of the download list. */
class SeeMoreEvent

/** The delete item of the download list's menu popup was tapped. */
class PopupActionEvent

/** The more-actions sheet is to open for a task. */
data class MoreActionEvent(val taskInfo: TaskInfo)

/** A task's operate button (pause, resume, open) was tapped. */
data class TaskOperateEvent(val taskId: Long)

/** A task's m3u8 file is to be converted to mp4. */
data class ConvertEvent(val taskInfo: TaskInfo)

/** Counts the running tasks of the download list again (off the main thread). */
class TaskCountRefresher(private val viewModel: DownloadViewModel) : Runnable {
    override fun run() {
        viewModel.updateRunningTaskCount()
    }
}
