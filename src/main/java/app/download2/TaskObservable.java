/*
 * Broadcasts a task list to the registered TaskListCallback observers, leaving out invisible
 * tasks.
 */
package app.download2;

import android.database.Observable;

import app.download.TaskListCallback;

import com.wellenix.downloader.download.data.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskObservable extends Observable<TaskListCallback> {
    public final synchronized void dispatchTaskChange(List<TaskInfo> list) {
        List<TaskListCallback> observers = null;
        synchronized (this.mObservers) {
            if (!this.mObservers.isEmpty()) {
                // Observers are copied under the lock, so callbacks run without holding mObservers
                // and others may register or unregister in the meantime.
                observers = new ArrayList<TaskListCallback>(this.mObservers);
            }
        }
        if (observers != null && observers.size() > 0) {
            // Observers are called from the last registered to the first; each gets its own
            // freshly filtered list, which is empty when list is null or empty.
            for (int i = observers.size() - 1; i >= 0; i--) {
                TaskListCallback observer = observers.get(i);
                long currentTimeMillis = System.currentTimeMillis();
                // only tasks that are not hidden reach the observers
                ArrayList<TaskInfo> visibleTasks = new ArrayList<TaskInfo>();
                if (list != null && !list.isEmpty()) {
                    for (TaskInfo info : list) {
                        if (!info.isTaskInvisible()) {
                            visibleTasks.add(info);
                        }
                    }
                }
                observer.onTaskListLoaded(visibleTasks);
            }
        }
    }
}
