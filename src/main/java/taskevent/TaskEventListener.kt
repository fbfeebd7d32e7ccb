package taskevent

import com.wellenix.downloader.download.data.TaskInfo

/** Told when tasks are created, change state or are removed (see ServiceRegistry.addEventListener). */
interface TaskEventListener {
    fun onTaskCreated(taskInfos: Collection<TaskInfo>?)

    fun onTaskStateChanged(taskInfos: Collection<TaskInfo>)

    fun onTasksRemoved(taskInfos: Collection<TaskInfo>?)
}
