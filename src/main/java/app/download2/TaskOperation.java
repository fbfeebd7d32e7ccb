/*
 * Runs one task operation chosen by type: type 0 restarts the given tasks through the engine and
 * reports the engine's return code, and any other type passes the ids, flag and callback to the
 * manager's changeTaskState.
 */
package app.download2;

import app.download.XLDownloaderImpl;
import file.restore.TaskPathResolver;

import java.util.Collection;
import java.util.Set;

public final class TaskOperation implements Runnable {
    public final DownloadTaskManager manager;
    public final Set<Long> taskIds;
    /**
     * Its meaning depends on type: for type 0 it is the first argument of restartTasks.
     */
    public final boolean flag;
    public final ResultCallback callback;
    public final int type;

    @Override
    public final void run(){
        switch (type){
            case 0:
                {
                    DownloadTaskManager manager = this.manager;
                    Collection<Long> taskIds = this.taskIds;
                    boolean deleteOnly = this.flag;
                    ResultCallback resultCallback = this.callback;
                    // A null or empty id set does nothing, and the callback is not called.
                    if (taskIds != null && !taskIds.isEmpty()) {
                        int RetCode=((XLDownloaderImpl) manager.engine).restartTasks(deleteOnly,TaskPathResolver.toLongArray(taskIds));
                        if (resultCallback != null) {
                            // The engine's return code is passed on with an empty message and null
                            // data.
                            resultCallback.onResult(RetCode,"",null);
                        }
                    }
                    return;
                }
            default:
                this.manager.changeTaskState(taskIds,flag,callback);
                return;
        }
    }

    public TaskOperation(DownloadTaskManager manager, Set taskIds, boolean flag,
                          ResultCallback callback,int type) {
        this.type=type;
        this.manager = manager;
        this.taskIds = taskIds;
        this.flag = flag;
        this.callback = callback;
    }
}
