/*
 * Mutable record for one download task: its type, one or several download infos, a state listener,
 * statistics and a numeric status that starts at 1.
 */
package download.task;

import com.wellenix.download.DownloadManager;
import com.wellenix.downloader.download.data.DownloadInfo;
import com.wellenix.downloader.download.data.TaskStatInfo;

import app.download.TaskStateListener;

import java.util.List;

public class DownloadTaskEntry {
    public DownloadManager.TaskTypeExt taskType;
    public DownloadInfo downloadInfo;
    public List<DownloadInfo> downloadInfos;
    public TaskStateListener taskCallback;
    public TaskStatInfo taskStatInfo;

    // initial task status
    public int status = 1;
}
