package cloud.welsalia.sdk.task.manager;

import android.webkit.WebView;

import cloud.welsalia.sdk.task.UserTask;

import java.util.HashMap;
import java.util.Map;

public class TaskManager {
    public Map<Integer, UserTask> tasksById = new HashMap<>();
    public Map<WebView, UserTask> tasksByWebView = new HashMap<>();

    /**
     * Null tasks are ignored. Tasks are keyed by taskId, so adding a second task with the same id
     * replaces the first.
     */
    public void addTask(UserTask task) {
        if (task == null)
            return;

        ensureTaskMap();
        synchronized (tasksById) {
            tasksById.put(task.taskId, task);
        }
    }

    public final void ensureTaskMap() {
        if (tasksById == null) {
            tasksById = new HashMap<>();
        }
    }
}
