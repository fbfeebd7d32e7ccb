/*
 * Listener for a task's progress and status updates; status callbacks carry both the current and
 * the previous status.
 */
package app.download;

import com.wellenix.downloader.download.data.TaskInfo;

public interface TaskStateListener {

    void onProgressChanged(TaskInfo task, int progress, int progressChanged);

    void onStatusChanged(TaskInfo task, int currentStatus, int previousTaskStatus);
}
