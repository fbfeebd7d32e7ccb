/*
 * Base class for task-change callbacks. Each method is an empty default, so subclasses override
 * only the events they need.
 */
package app.download;

import com.wellenix.downloader.download.data.TaskInfo;

import java.util.Collection;

public abstract class TaskListener {

    public void onTasksAdded(Collection<TaskInfo> tasks) {
    }

    public void onTasksUpdated(Collection<TaskInfo> tasks) {
    }

    public void onTasksDeleted(Collection<TaskInfo> tasks) {
    }

}
