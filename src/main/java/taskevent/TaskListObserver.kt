package taskevent

import com.wellenix.downloader.download.data.TaskInfo

/** Told the whole visible task list after each load (see TaskListDispatcher). */
interface TaskListObserver {
    fun onTaskListUpdate(allTaskInfos: List<TaskInfo>)
}
