/*
 * Receives the re-queried file for a group subtask. A found file gets the task id stored in its
 * extra data and is written back through updateFile, whose result goes to
 * PanRefreshResultCallback; the runner is advanced with the file, or with null when nothing came
 * back.
 */
package pan.task;

import androidx.annotation.Nullable;

import com.wellenix.xpan.bean.XFile;

import app.drive.ResultListenerAdapter;
import app.task4.MainThreadTaskRunner;
import app.util.AppLogger;
import xpan.file.DriveManager;

public class PanUrlRefreshCallback extends ResultListenerAdapter {

    public final PanUrlFetchCallback urlFetcher;
    public final MainThreadTaskRunner callback;

    public PanUrlRefreshCallback(PanUrlFetchCallback urlFetcher, MainThreadTaskRunner callback) {
        this.urlFetcher = urlFetcher;
        this.callback = callback;
    }

    @Override
    public boolean onResult(int action, @Nullable Object token, int ret, @Nullable String data, @Nullable Object target) {
        XFile file = (XFile) target;
        if (file != null) {
            AppLogger.INSTANCE.d("PanTaskProcessor", "checkPanTaskUrl task:" + urlFetcher.task.getTaskId() + ", refresh placeholder file:" + file.getId() + ", name:" + file.getName());
            file.getOrCreateExtra(true).setTaskId(urlFetcher.task.getTaskId());
            DriveManager.getRepository().updateFile(file, new PanRefreshResultCallback(this));
        }
        // Reached on both branches, so a null result also moves the runner on.
        callback.runNext(file);
        return false;
    }
}
