/*
 * Requests fresh info for the task's drive file, taking the file and token from the two-slot
 * TaskArgs built by the previous step, and hands the result to PanTaskFileCallback, which updates
 * or invalidates the task.
 */
package pan.task;

import android.text.TextUtils;

import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.xpan.bean.XFile;

import app.task4.MainThreadTaskRunner;
import app.util.AppLogger;
import xpan.file.DriveManager;

public class PanTaskLinkFetcher extends MainThreadTaskRunner.Task2
{
    public final boolean forceMode;
    public final TaskInfo task;

    public PanTaskLinkFetcher(boolean forceMode, TaskInfo task) {
        this.forceMode = forceMode;
        this.task = task;
    }

    @Override
    public void execute(MainThreadTaskRunner callback, Object args) {
        MainThreadTaskRunner.TaskArgs taskArgs = (MainThreadTaskRunner.TaskArgs) args;
        // Slot 0 must hold a non-null XFile, since its space and id are read below.
        XFile xFile = (XFile) taskArgs.get(0);
        String token = (String) taskArgs.get(1);
        boolean hasToken = !TextUtils.isEmpty(token);
        // A non-empty token or forceMode selects mode 2, otherwise 1; for example the empty token
        // from PanFileQueryCallback with forceMode false gives 1.
        int forceRefresh = hasToken || forceMode ? 2 : 1;
        AppLogger.INSTANCE.d("PanTaskProcessor", "task:" + task.getTaskId() + ", token:" + token + ", mode:" + forceRefresh);
        DriveManager.getRepository().getFileInfo(xFile.getSpace(), xFile.getId(), forceRefresh, "", token, new PanTaskFileCallback(this));
    }
}
