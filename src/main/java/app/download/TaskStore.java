/*
 * Contract for the task list. It offers lookups by id, URL, name or path; filtered lists such as
 * finished, downloading or running tasks; counts; and changes to single tasks. Changes reach
 * registered TaskListener objects and TaskListCallback observers, each added and removed through
 * its own pair of methods. ConcurrencyManager reads getTaskCount from it to size HLS concurrency.
 */
package app.download;

import com.wellenix.downloader.download.data.TaskCountsStatistics;
import com.wellenix.downloader.download.data.TaskInfo;

import java.util.Collection;
import java.util.List;

public interface TaskStore extends Service2 {

    List<TaskInfo> getAllTasks();

    List<TaskInfo> getFinishedTasks();

    List<TaskInfo> getDownloadingTasks();

    List<TaskInfo> getRunningTasks();

    void reload();

    long getCurrentTaskId();

    TaskInfo getTask(long taskId);

    void attachSubTasks(long parentTaskId, List<Long> list);

    void addListener(TaskListener listener);

    TaskCountsStatistics getTaskCounts(boolean includeSubTasks);

    List<TaskInfo> getSubTasks(long parentTaskId);

    TaskInfo findTaskByUrl(String url);

    TaskInfo findTaskByName(String name);

    TaskInfo findTaskByPath(String path);

    void replaceTask(long taskId, TaskInfo newTask);

    void removeTask(long taskId);

    void updateTask(TaskInfo taskInfo);

    void markTaskCreated(long taskId);

    int getTaskCount();

    Collection<TaskInfo> getTasksByIds(Collection<Long> taskIds);

    void removeListener(TaskListener listener);

    void removeObserver(TaskListCallback callback);

    void addObserver(TaskListCallback callback);

    /** The user signed out: tasks no longer speed up on their own. */
    void onUserLoggedOut();
}
