/*
 * Looks up the drive file tied to this task's id and passes it, possibly null, to the runner's
 * next step; the incoming data is not used.
 */
package pan.task;

import androidx.annotation.Nullable;

import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.xpan.bean.XFile;

import app.drive.ResultListenerAdapter;
import app.task4.MainThreadTaskRunner;
import xpan.file.DriveManager;

public class PanTaskFetchCallback extends MainThreadTaskRunner.Task2 {

    public final TaskInfo task;

    public PanTaskFetchCallback(TaskInfo task) {
        this.task = task;
    }

    @Override
    public void execute(MainThreadTaskRunner callback, Object data) {
        // runNext is called from the listener, so the runner advances only when the repository
        // reports a result; 0 is passed through as given.
        DriveManager.getRepository().getFileByTaskId(task.getTaskId(), 0, new ResultListenerAdapter() {
            @Override
            public boolean onResult(int action, @Nullable Object token, int ret, @Nullable String data, @Nullable Object target) {
                Long id = (Long) token;
                XFile file = (XFile) target;
                callback.runNext(file);
                return false;
            }
        });
    }
}
