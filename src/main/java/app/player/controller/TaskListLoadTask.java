package app.player.controller;

import app.playcomplete.PlayListLoadTask;
import app.task4.MainThreadTaskRunner;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloader.download.util.DownloadTaskUtils;

/**
 * Loads, in the background, the finished local tasks that sit on the same side of private storage
 * as the playing task, as playlist sources; hands [list, 0] on, the play-complete popup's list.
 */
public class TaskListLoadTask extends MainThreadTaskRunner.BackgroundTask<Object> {
    public final PlaylistController controller;
    public final TaskInfo taskInfo;

    public TaskListLoadTask(PlaylistController controller, TaskInfo taskInfo) {
        this.controller = controller;
        this.taskInfo = taskInfo;
    }

    @Override
    public void execute(MainThreadTaskRunner runner, Object arg) {
        boolean privateOnly = DownloadTaskUtils.hasPrivateFilePath(taskInfo);
        new PlayListLoadTask(controller.dataSource, privateOnly).execute(runner, arg);
    }
}
