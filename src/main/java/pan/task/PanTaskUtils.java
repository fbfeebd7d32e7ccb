/*
 * Static helpers for drive download tasks: reading the space and file name back out of a task URL,
 * building group subtask URIs, recognising them by prefix, and marking a task invalid both on the
 * TaskInfo and in the engine. Its process returns the task list unchanged.
 */
package pan.task;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.download.XLDownloaderImpl;
import app.download2.DownloadTaskManager;

import com.wellenix.download.DownloadManager;
import com.wellenix.downloader.download.data.TaskInfo;

import java.util.List;

public class PanTaskUtils implements TaskListProcessor {

    @Override
    public List<TaskInfo> process(List<TaskInfo> tasks) {
        return tasks;
    }

    @NonNull
    public static String getFileNameFromUrl(String input) {
        // A null input and a URL with no path segment both give an empty string, never null.
        if (input == null) {
            return "";
        }
        String result = Uri.parse(input).getLastPathSegment();
        if (result == null) {
            result = "";
        }
        return result;
    }

    @NonNull
    public static String getSpaceFromUrl(String input) {
        if (input == null) {
            return "";
        }
        String result = Uri.parse(input).getQueryParameter("space");
        if (result == null) {
            result = "";
        }
        return result;
    }

    @NonNull
    public static String buildSubtaskUri(boolean group, String hash, String space, String name, String fileId) {
        String fileName;
        if (group) {
            fileName = "group://" + hash + "/" + fileId + "?file_id=" + name + "&" + "space" + "=" + Uri.encode(space);
        } else {
            fileName = DownloadManager.getDumnyGroupSubtaskUri(hash + "/" + name + "?" + "space" + "=" + Uri.encode(space));
        }
        return fileName;
    }

    public static boolean isGroupSubtaskUri(String url) {
        // The prefix is what getDumnyGroupSubtaskUri returns for an empty path, so the check
        // matches URIs built by the non-group branch above.
        String pathname = DownloadManager.getDumnyGroupSubtaskUri("");
        return url != null && url.startsWith(pathname);
    }

    /**
     * Sets the reason on the TaskInfo, stores it as the engine's InvalidTaskReason property, then
     * invalidates the task; the engine must be an XLDownloaderImpl or the cast throws.
     */
    public static void setTaskInvalid(TaskInfo task, String invalid) {
        task.setPanInvalidReason(invalid);
        DownloadTaskManager manager = DownloadTaskManager.INSTANCE;
        XLDownloaderImpl xLDownloaderImpl = (XLDownloaderImpl) manager.engine;
        xLDownloaderImpl.setTaskProperty(task.getTaskId(), -1, "InvalidTaskReason", invalid);
        ((XLDownloaderImpl) DownloadTaskManager.INSTANCE.engine).invalidateTask(task.getTaskId());
    }
}
