/*
 * Hides one task in the download engine and then resets that task's custom flags to zero, by
 * casting the manager's engine to XLDownloaderImpl.
 */
package app.download2;

import app.download.XLDownloaderImpl;

public class TaskActionRunnable implements Runnable {

    public final DownloadTaskManager manager;
    public final long taskId;

    public TaskActionRunnable(DownloadTaskManager manager,long taskId){
        this.manager=manager;
        this.taskId=taskId;
    }

    @Override
    public void run() {
        ((XLDownloaderImpl) manager.engine).hideTask(taskId);
        ((XLDownloaderImpl) manager.engine).setCustomFlags(taskId,0L);
    }
}
