package app.player.controller;

import java.util.ArrayList;
import java.util.Collection;

import app.task4.MainThreadTaskRunner;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;

/**
 * Runs on the main thread with the sources that TaskListLoadTask passes at index 0 and gives them
 * to the playlist; their play records are resolved in the background (SourceResolveTask).
 */
public class TaskListLoadCallback extends MainThreadTaskRunner.MainThreadTask<Object> {
    public final PlaylistController controller;

    public TaskListLoadCallback(PlaylistController controller) {
        this.controller = controller;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void execute(MainThreadTaskRunner runner, Object arg) {
        Collection<XLPlayerDataSource> sources = ((MainThreadTaskRunner.TaskArgs) arg).get(0);
        controller.setSelectVideoData(new ArrayList<>(sources), null);
    }
}
