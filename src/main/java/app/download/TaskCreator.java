/*
 * Contract for creating and starting download tasks. It registers a task callback holder, adds a
 * task from a URL with its save location and extra info, and starts a prepared task entry with
 * Wi-Fi-only and power-saving flags.
 */
package app.download;

import android.net.Uri;

import com.wellenix.downloader.download.data.DownloadAdditionInfo;

import download.task.DownloadTaskEntry;
import download.task.DownloadTaskListHolder;

public interface TaskCreator extends Service2 {
    void setTaskCallback(DownloadTaskListHolder runnableList);

    long addTask(Uri taskUrl, long[] taskInfoPtr, String saveDir, String fileName, String taskUser, String customInfo, DownloadAdditionInfo extraInfo);

    void startTask(DownloadTaskEntry task, boolean onlyInWifi, boolean powerSavingMode);
}
