package app.download2;

import app.download.Service2;
import app.download.TaskChangeListener;

import com.wellenix.downloader.download.data.TaskInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import taskevent.TaskEventListener;

public class ServiceRegistry implements Service2 {
    public static volatile ServiceRegistry instance;


    /**
     * Maps a service class to its registered instance.
     */
    public HashMap<Class<? extends Service2>, Service2> services;

    /**
     * Helpers kept by their class, such as the TaskListDispatcher of DownloadTaskManager.
     */
    public HashMap<Class<?>, Object> components;

    /**
     * Each TaskEventListener and the store listener that tells it.
     */
    public final Map<TaskEventListener, TaskChangeListener> eventListeners = new ConcurrentHashMap<>();

    public ServiceRegistry() {
        services = new HashMap<>();
        components = new HashMap<>();
    }

    /**
     * Has the task store tell listener of created (added), changed (updated) and removed (deleted)
     * tasks.
     */
    public void addEventListener(final TaskEventListener listener) {
        TaskChangeListener adapter = new TaskChangeListener() {
            @Override
            public void onTasksAdded(Collection<TaskInfo> tasks) {
                listener.onTaskCreated(tasks);
            }

            @Override
            public void onTasksUpdated(Collection<TaskInfo> tasks) {
                listener.onTaskStateChanged(tasks);
            }

            @Override
            public void onTasksDeleted(Collection<TaskInfo> tasks) {
                listener.onTasksRemoved(tasks);
            }
        };
        if (eventListeners.putIfAbsent(listener, adapter) == null) {
            DownloadTaskManager.INSTANCE.notifyTaskUpdate(adapter);
        }
    }

}
