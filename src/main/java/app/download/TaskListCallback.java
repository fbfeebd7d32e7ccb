/*
 * Abstract callback that receives a list of task records; XLDownloaderImpl registers instances
 * with the task store through addObserver.
 */
package app.download;

import com.wellenix.downloader.download.data.TaskInfo;

import java.util.List;

public abstract class TaskListCallback {
    public abstract void onTaskListLoaded(List<TaskInfo> list);
}
