/*
 * Keeps user tasks in a map keyed by task id, recreating the map if it has been set to null and
 * locking on it while inserting; a second map keyed by WebView sits beside it.
 */
package cloud.welsalia.sdk.task.manager;

import android.webkit.WebView;

import cloud.welsalia.sdk.task.UserTask;

import java.util.HashMap;
import java.util.Map;

public class TaskManager {
    public Map<Integer, UserTask> tasks = new HashMap<>();
    public Map<WebView, UserTask> webViewTasks = new HashMap<>();

    public void addTask(UserTask task) {
        if (task == null)
            return;

        ensureTasks();
        synchronized (tasks) {
            // A task whose id is already present replaces the earlier entry.
            tasks.put(task.taskId, task);
        }
    }

    public final void ensureTasks() {
        if (tasks == null) {
            tasks = new HashMap<>();
        }
    }
}
