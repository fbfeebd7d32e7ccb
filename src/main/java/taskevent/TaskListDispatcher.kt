package taskevent

import app.download.TaskListCallback
import com.wellenix.downloader.download.data.TaskInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Observes the task store's list loads once and hands each list on to its TaskListObservers.
 */
class TaskListDispatcher : TaskListCallback() {
    private val observers = CopyOnWriteArrayList<TaskListObserver>()

    fun addObserver(observer: TaskListObserver) {
        observers.addIfAbsent(observer)
    }

    fun removeObserver(observer: TaskListObserver) {
        observers.remove(observer)
    }

    override fun onTaskListLoaded(list: List<TaskInfo>) {
        for (observer in observers) {
            observer.onTaskListUpdate(list)
        }
    }
}
