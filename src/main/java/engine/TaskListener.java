package engine;

import com.wellenix.downloader.download.data.TaskInfo;

import java.util.Collection;

import app.download.TaskChangeListener;

/**
 * A task listener for the download engine that names its events created, changed and removed.
 */
public abstract class TaskListener extends TaskChangeListener {
    public void onTasksCreated(Collection<TaskInfo> tasks) {
    }

    public void onTasksChanged(Collection<TaskInfo> tasks) {
    }

    public void onTasksRemoved(Collection<TaskInfo> tasks) {
    }

    @Override
    public void onTasksAdded(Collection<TaskInfo> tasks) {
        onTasksCreated(tasks);
    }

    @Override
    public void onTasksUpdated(Collection<TaskInfo> tasks) {
        onTasksChanged(tasks);
    }

    @Override
    public void onTasksDeleted(Collection<TaskInfo> tasks) {
        onTasksRemoved(tasks);
    }
}
